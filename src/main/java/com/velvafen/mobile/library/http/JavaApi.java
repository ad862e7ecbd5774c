/*
 * Builds one Retrofit proxy per backend on first use and caches it. All proxies share
 * HttpInterceptor.INSTANCE for error handling, header injection, profiling and sending. The host
 * is fixed when a proxy is built, so clearClients must be called after the H5Host environment
 * changes for later calls to use the new host. Debug builds log full requests and responses.
 */
package com.velvafen.mobile.library.http;

import com.pelbeza.commons.tools.DevUtil;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class JavaApi {
    private static JavaRestClient javaRestClient;
    private static LogRestClient logRestClient;
    private static QiniuRestClient qiniuRestClient;
    private static ConfigRestClient configRestClient;

    private static String javaHost = "http://service.dev.courier.example/";
    private static String logHost = "http://log.dev.courier.example/";
    private static String configHost = "http://app.config.dev.courier.example/";

    /**
     * The next getter call rebuilds the proxy with whatever host is then current.
     */
    public static void clearClients() {
        javaRestClient = null;
        qiniuRestClient = null;
        logRestClient = null;
        configRestClient = null;
    }

    public static JavaRestClient getJavaClient() {
        if (javaRestClient == null) {
            // Endpoint, converter and log level are captured here and are not re-read while the
            // proxy stays cached.
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(getJavaHost())
                    .setConverter(new JsonConvert())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setClient(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-javaserver"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();
            javaRestClient = adapter.create(JavaRestClient.class);
        }
        return javaRestClient;
    }

    public static LogRestClient getLogClient() {
        if (logRestClient == null) {
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(getLogHost())
                    .setConverter(new JsonConvert())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setClient(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-logserver"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();
            logRestClient = adapter.create(LogRestClient.class);
        }

        return logRestClient;
    }

    public static ConfigRestClient getConfigClient() {
        if (configRestClient == null) {
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(getConfigHost())
                    .setConverter(new JsonConvert())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setClient(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-javaserver"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();
            configRestClient = adapter.create(ConfigRestClient.class);
        }
        return configRestClient;
    }

    /**
     * Release builds always use the https production host. Debug builds pick QA first, then dev
     * unless production is selected.
     */
    public static String getJavaHost() {
        if (DevUtil.isDebug()) {
            if (H5Host.isQa()) {
                return "http://service.qa.courier.example/";
            }

            if (!H5Host.isProduction()) {
                return "http://service.dev.courier.example/";
            }
        }

        return "https://service.courier.example/";
    }

    /**
     * Same selection rules as getJavaHost, applied to the log server.
     */
    public static String getLogHost() {
        if (DevUtil.isDebug()) {
            if (H5Host.isQa()) {
                return "http://log.qa.courier.example/";
            }

            if (!H5Host.isProduction()) {
                return "http://log.dev.courier.example/";
            }
        }

        return "https://log.courier.example/";
    }

    /**
     * Same selection rules as getJavaHost, applied to the config server.
     */
    public static String getConfigHost() {
        if (DevUtil.isDebug()) {
            if (H5Host.isQa()) {
                return "http://config.qa.courier.example/";
            }

            if (!H5Host.isProduction()) {
                return "http://app.config.dev.courier.example/";
            }
        }
        return "https://config.courier.example/";
    }
}
