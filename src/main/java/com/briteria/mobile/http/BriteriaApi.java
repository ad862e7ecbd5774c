/*
 * Builds and caches one Retrofit REST client per API version (v1_0, v2_0, v3_0), each pointed at
 * the current host plus a version suffix. Debug builds take the host from the "dev_api_host" debug
 * preference, and release builds use a fixed constant. The three proxies are static and created
 * lazily on the first get, so the host is read only at that moment. clearClientsAndLogout drops
 * all three and logs the user out, so the next get rebuilds them against whatever host is current.
 * initApiEnv hands H5Host an ApiEnv whose production and QA answers are recomputed from the host
 * on every call.
 */
package com.briteria.mobile.http;

import com.velvafen.mobile.library.http.ApiEnv;
import com.velvafen.mobile.library.http.H5Host;
import com.velvafen.mobile.library.http.HttpInterceptorEx;
import com.velvafen.mobile.library.http.JsonConvert;
import com.velvafen.mobile.library.utils.DebugUtil;
import com.briteria.mobile.pojo.PaiInfo;
import com.pelbeza.commons.tools.DevUtil;

import retrofit.RestAdapter;

public class BriteriaApi {

  /**
   * Cached proxies; null means not built yet or cleared by clearClientsAndLogout.
   */
  private static RestClientV1_0 restClientV1_0;
  private static RestClientV2_0 restClientV2_0;
  private static RestClientV3_0 restClientV3_0;

  // Debug builds read the host from the debug preferences, release builds use the production host
  public static String getApiHost() {
    if (DevUtil.isDebug()) {
      return DebugUtil.daApiPreferences.getString("dev_api_host", "http://api.dev.example");
    } else {
      return " https://api.example";
    }
  }

  /**
   * The endpoint is fixed when an adapter is built, so nulling the cache is the only way a changed
   * debug host reaches later requests.
   */
  public static void clearClientsAndLogout() {
    restClientV1_0 = null;
    restClientV2_0 = null;
    restClientV3_0 = null;
    PaiInfo.logout();
  }

  /**
   * The endpoint is the host plus the version suffix, so a host H gives H/v1_0, and each interface
   * path such as /customer/order is appended after that.
   */
  public static String getV1Endpoint() {
    return getApiHost() + "/v1_0";
  }

  public static String getV2Endpoint() {
    return getApiHost() + "/v2_0";
  }

  public static String getV3Endpoint() {
    return getApiHost() + "/v3_0";
  }

  /**
   * Built on the first call and reused afterwards. All three getters share the same setup, with
   * HttpInterceptorEx.INSTANCE2 acting as HTTP client, error handler, request interceptor and
   * profiler. JsonConvert parses the bodies, and full request logging is on only in debug builds.
   */
  public static RestClientV1_0 getRestClientV1_0() {
    if (restClientV1_0 == null) {
      RestAdapter restAdapter = new RestAdapter.Builder()
          .setEndpoint(getV1Endpoint())
          .setConverter(new JsonConvert())
          .setClient(HttpInterceptorEx.INSTANCE2)
          .setErrorHandler(HttpInterceptorEx.INSTANCE2)
          .setRequestInterceptor(HttpInterceptorEx.INSTANCE2)
          .setProfiler(HttpInterceptorEx.INSTANCE2)
          .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
          .build();
      restClientV1_0 = restAdapter.create(RestClientV1_0.class);
    }
    return restClientV1_0;
  }

  public static RestClientV2_0 getRestClientV2_0() {
    if (restClientV2_0 == null) {
      RestAdapter restAdapter = new RestAdapter.Builder()
          .setEndpoint(getV2Endpoint())
          .setConverter(new JsonConvert())
          .setClient(HttpInterceptorEx.INSTANCE2)
          .setErrorHandler(HttpInterceptorEx.INSTANCE2)
          .setRequestInterceptor(HttpInterceptorEx.INSTANCE2)
          .setProfiler(HttpInterceptorEx.INSTANCE2)
          .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
          .build();
      restClientV2_0 = restAdapter.create(RestClientV2_0.class);
    }
    return restClientV2_0;
  }

  public static RestClientV3_0 getRestClientV3_0() {
    if (restClientV3_0 == null) {
      RestAdapter restAdapter = new RestAdapter.Builder()
          .setEndpoint(getV3Endpoint())
          .setConverter(new JsonConvert())
          .setClient(HttpInterceptorEx.INSTANCE2)
          .setErrorHandler(HttpInterceptorEx.INSTANCE2)
          .setRequestInterceptor(HttpInterceptorEx.INSTANCE2)
          .setProfiler(HttpInterceptorEx.INSTANCE2)
          .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
          .build();
      restClientV3_0 = restAdapter.create(RestClientV3_0.class);
    }
    return restClientV3_0;
  }

  /**
   * True only when getApiHost returns exactly the release constant. In a debug build this holds
   * only if the preference stores that same string.
   */
  public static boolean isProductionHost() {
    return " https://api.example".equals(getApiHost());
  }

  public static void initApiEnv() {
    H5Host.setApiEnv(new ApiEnv() {
      @Override
      public boolean isProduction() {
        return isProductionHost();
      }

      @Override
      public boolean isQa() {
        // QA means the host equals one of two fixed QA hosts; getApiHost is read again for each
        // comparison.
        return "http://api.qa01.dev.example".equals(getApiHost()) ||
            "http://api.qa02.dev.example".equals(getApiHost());
      }
    });
  }

}
