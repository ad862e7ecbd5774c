/*
 * Builds the versioned base URL for the REST API and lazily creates one shared Retrofit client for
 * CommonRestClientV1_0. HttpInterceptor serves as its error handler, request interceptor, profiler
 * and HTTP client.
 */
package com.velvafen.mobile.library.http;

import com.velvafen.mobile.library.utils.DebugUtil;
import com.pelbeza.commons.tools.DevUtil;

import retrofit.RestAdapter;

public class CommonApi {

    private static CommonRestClientV1_0 restClient;

    public static String getApiHost() {
        // Debug builds read the host from a stored preference and fall back to the dev host;
        // release builds use the fixed production host.
        if (DevUtil.isDebug()) {
            return DebugUtil.apiPreferences.getString("dev_api_host", "http://api.dev.courier.example");
        } else {
            return "https://api.courier.example";
        }
    }

    public static String getApiBaseUrl() {
        return getApiHost() + "/v1_0";
    }

    public static CommonRestClientV1_0 getRestClient() {
        // Built once and cached, so the base URL is read only at creation; a later change to the
        // host preference does not reach an existing client.
        if (restClient == null) {
            restClient = new RestAdapter.Builder().setEndpoint(getApiBaseUrl())
                    .setConverter(new JsonConvert())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setClient(HttpInterceptor.INSTANCE)
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL
                            : RestAdapter.LogLevel.NONE) // 设置LOG
                    .build().create(CommonRestClientV1_0.class);
        }
        return restClient;
    }
}
