/*
 * Adds identity, device and location headers to each Retrofit request, signs it through native
 * code, and stops requests to endpoints that recently failed before they reach the network.
 * Retrofit calls intercept while building the request and execute when sending it. handleError
 * records 4xx/5xx failures in HttpError, keyed by the URL without its query; afterCall clears the
 * entry on a 200. The user id and token are static state shared by every adapter that uses
 * INSTANCE. They are cached in memory and loaded from preferences on demand.
 */
package com.velvafen.mobile.library.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.pojo.HttpError;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.Strings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.Profiler.RequestInformation;
import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Stock Retrofit shows the whole request (url, method, body) only to a Client, so this is also the
 * Client of the RestAdapters that use it: intercept adds the headers, execute checks the circuit
 * breaker, adds Verification-Hash and sends the request with a UrlConnectionClient.
 */
public class HttpInterceptor implements ErrorHandler, Profiler<Object>, RequestInterceptor, Client {
    /**
     * "1" is the unset marker: getAccessToken reloads from preferences while the token is "1" or
     * empty.
     */
    private static String accessToken = "1";
    /**
     * 0 means not loaded, so getUserId reads preferences again.
     */
    private static int userId = 0;
    /**
     * Read once when the class initialises, so Container must already hold its preference before
     * this class is first touched.
     */
    private static SharedPreferences preferences = Container.getPreference();
    /**
     * Only used in debug builds, where a non-empty value is sent instead of the computed
     * Verification-Hash.
     */
    protected static String debugHash = "";

    static {
        // encode, getHash and getRateLimitHashNew are native and bind to this library; if it
        // cannot be loaded, class initialisation fails and INSTANCE is never created.
        System.loadLibrary("signRate");
    }

    /**
     * One shared object that JavaApi registers as error handler, request interceptor, profiler and
     * client of every adapter.
     */
    public static final HttpInterceptor INSTANCE = new HttpInterceptor();

    protected HttpInterceptor() {
    }


    @Override
    public void intercept(RequestFacade facade) {
        addHeaders(facade);
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Runs before any socket is opened, so an endpoint inside its error window is refused
        // without network traffic.
        checkHttpError(request);
        // Copied so the extra header can be added without modifying the list held by the original
        // Request.
        List<Header> headers = new ArrayList<Header>(request.getHeaders());
        // Intercept's headers are already on the request here, so this hash covers the final URL
        // or body as it will be sent.
        headers.add(new Header("Verification-Hash", requestHash(request)));
        return client.execute(new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
    }

    /**
     * The timeouts are read each time a connection opens, so changes to Defaults apply from the
     * next request.
     */
    private final Client client = new UrlConnectionClient() {
        @Override
        protected HttpURLConnection openConnection(Request request) throws IOException {
            HttpURLConnection connection = super.openConnection(request);
            connection.setConnectTimeout(Defaults.CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(Defaults.READ_TIMEOUT_MILLIS);
            return connection;
        }
    };

    /**
     * The timeouts of every request sent through execute; UmengUtil may change them.
     */
    public static class Defaults {
        /**
         * 15000 ms to connect and 20000 ms to read; these are mutable statics, not constants.
         */
        public static int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
        public static int READ_TIMEOUT_MILLIS = 20 * 1000;
    }

    public static void setUserId(int id) {
        HttpInterceptor.userId = id;
        // Persisted so that getUserId can restore the id after the process restarts.
        preferences.edit().putInt("header_user_id", id).apply();
    }

    public static void setAccessToken(String t) {
        // Memory keeps t as given, while preferences keep only the encoded form.
        accessToken = t;
        String token = encode(t, Container.getContext());
        preferences.edit().putString("encode_header_access_token", token).apply();
    }

    private void addHeaders(HttpInterceptor.RequestFacade facade) {
        // A fresh map per request, so Client-Time and Rate-Limit-Hash are current for each call.
        Map<String, String> headers = buildHeaders();

        for (String headerName : headers.keySet()) {
            facade.addHeader(headerName, headers.get(headerName));
        }
    }

    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Token", getAccessToken());
        // Concatenating with "" turns the id into text, so a logged-out user sends "0".
        headers.put("User-Id", getUserId() + "");
        headers.put("App-Version", PhoneInfo.versionName);
        headers.put("App-Name", PhoneInfo.appName);
        headers.put("Platform", "Android");
        headers.put("Channel-ID", PhoneInfo.umengChannel);
        headers.put("OS-Version", PhoneInfo.osVersion);
        headers.put("UUID", PhoneInfo.uuid);
        headers.put("Sdcard-Id", PhoneInfo.sdcardId);
        headers.put("Lat", PhoneInfo.lat + "");
        headers.put("Lng", PhoneInfo.lng + "");
        headers.put("Location-Time", PhoneInfo.locateTime + "");
        headers.put("City-Code", PhoneInfo.cityCode + "");
        headers.put("City-Id", PhoneInfo.cityId + "");
        headers.put("Model", PhoneInfo.model);
        headers.put("Location-Provider", PhoneInfo.locationProvider);
        headers.put("Network", NetworkUtil.getNetWorkTypeStr(Container.getContext()));
        headers.put("Enable-Gps", LocationUtil.isGPSEnableValue());
        headers.put("Accuracy", PhoneInfo.accuracy);
        headers.put("Ad-Code", PhoneInfo.adcode);

        // the rate limit hash signs the sdcard id and the client time
        headers.put("Client-Time", System.currentTimeMillis() + "");
        // Must run after Client-Time is put so the signed time matches the header sent; with
        // sdcard id "abc" and time 12345 the signed input is ":abc:12345".
        headers.put("Rate-Limit-Hash", getRateLimitHashNew(":" + headers.get("Sdcard-Id") + ":" + headers.get("Client-Time"), Container.getContext()));

        return headers;
    }

    /**
     * Unlike requestHash, this hashes whatever string the caller passes, not just the query or
     * body.
     */
    public static String toHeaderJson(String url) {
        Map<String, String> headers = buildHeaders();
        headers.put("Verification-Hash", computeHash(url));
        return JSON.toJSONString(headers);
    }

    public static String computeHash(String url) {
        return getHash(url, Container.getContext());
    }

    /**
     * GET hashes the text after the first '?', so ".../a?x=1&y=2" hashes "x=1&y=2"; POST hashes
     * the UTF-8 body; any other method hashes "".
     */
    protected String requestHash(Request request) {
        String method = request.getMethod();
        String hash = "";

        if ("GET".equals(method)) {
            hash = queryOf(request);
        } else if ("POST".equals(method)) {
            hash = bodyOf(request);
        }

        DevUtil.d("HashDebug", "hash:" + hash);

        if (DevUtil.isDebug() && !TextUtils.isEmpty(debugHash)) {
            return debugHash;
        } else {
            return computeHash(hash);
        }
    }

    public static int getUserId() {
        // A missing key also yields 0, so while no id is stored, every call reads preferences
        // again.
        if (userId == 0) {
            userId = preferences.getInt("header_user_id", 0);
        }

        return userId;
    }

    public static String getAccessToken() {
        if ("1".equals(accessToken) || TextUtils.isEmpty(accessToken)) {
            accessToken = preferences.getString("encode_header_access_token", "1");

            // no encoded token yet: move the plain stored token to the encoded key
            if ("1".equals(accessToken)) {
                accessToken = preferences.getString("header_access_token", "1");
                String token = encode(accessToken, Container.getContext());
                preferences.edit().putString("encode_header_access_token", token).apply();
                preferences.edit().putString("header_access_token", "1").apply();
            } else {
                // The value stored under the encoded key is passed through encode once more before
                // it is returned.
                accessToken = encode(accessToken, Container.getContext());
            }
        }

        return accessToken;
    }

    /**
     * Lookup order: cached PhoneInfo value, then a file on external storage, then a new uniqueID
     * written to that file, then the "sdcard_id" preference, then memoryId.
     */
    public static String getSdcardId(Context context) {
        if (TextUtils.isEmpty(PhoneInfo.sdcardId)) {
            if (FileUtil.hasOneSDCardMounted()) {
                File file = new File(FileUtil.getExternalSdCardPath(), ".dadatmp");
                if (file.exists()) {
                    PhoneInfo.sdcardId = FileUtil.file2String(file.getAbsolutePath());
                } else {
                    PhoneInfo.sdcardId = Strings.uniqueID();
                    try {
                        FileUtil.store(file, PhoneInfo.sdcardId.getBytes());
                    } catch (IOException e) {
                        // A failed write is only printed; the new id is still used and saved to
                        // preferences below.
                        e.printStackTrace();
                    }
                }
                // Saved only when storage is mounted, and serves as the fallback when no card is
                // present later.
                Container.getPreference().edit().putString("sdcard_id", PhoneInfo.sdcardId).apply();
            }

            // Reached without a mounted card, or when the file gave back an empty string.
            if (TextUtils.isEmpty(PhoneInfo.sdcardId)) {
                PhoneInfo.sdcardId = Container.getPreference().getString("sdcard_id", "");
                if (TextUtils.isEmpty(PhoneInfo.sdcardId)) {
                    PhoneInfo.sdcardId = PhoneInfo.memoryId;
                }
            }

        }

        return PhoneInfo.sdcardId;
    }

    @Override
    public Object beforeCall() {
        // No per-call data is kept, so afterCall always receives null as beforeCallData.
        return null;
    }

    private void checkHttpError(Request request) {
        // The query is dropped so every query variant of one endpoint shares one error record.
        String url = stripQuery(request.getUrl());
        HttpError httpError = HttpError.get(url);
        if (httpError != null && httpError.isInErrorTime()) {
            DevUtil.d("HttpError", "httpError url=" + url + " time="
                    + System.currentTimeMillis() / 1000);
            // execute goes on to send the request only if this call returns normally.
            httpError.fakeRequestAndThrowRetrofitError();
        }
    }

    @Override
    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode,
                          Object beforeCallData) {
        // Only exactly 200 clears the record; other 2xx codes leave it in place.
        if (statusCode == 200) {
            // This key is the base URL plus the relative path and is not passed through
            // stripQuery, unlike the keys written by handleError.
            String url = requestInfo.getBaseUrl() + requestInfo.getRelativePath();
            HttpError.remove(url);
        }
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        Response response = cause.getResponse();
        if (response != null) {
            int statusCode = response.getStatus();
            DevUtil.d("HttpError", "handleError statusCode" + statusCode);
            // Only responses from 400 to 599 with a non-empty URL are recorded; failures with no
            // response, such as network errors, are never recorded.
            if (statusCode >= 400 && statusCode < 600 && !TextUtils.isEmpty(cause.getUrl())) {
                String url = stripQuery(cause.getUrl());
                HttpError.put(url, cause);
                DevUtil.d("HttpError", "handleError url=" + url);
            }
        }
        // The original error is returned unchanged, so Retrofit raises it to the caller as is.
        return cause;
    }

    static String queryOf(Request request) {
        String url = request.getUrl();
        // Splits at the first '?', so "/a?b=1?c" gives "b=1?c"; a URL without '?' gives "".
        return url.contains("?") ? url.substring(url.indexOf("?") + 1) : "";
    }

    static String bodyOf(Request request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (request.getBody() != null) {
                request.getBody().writeTo(out);
            }
            // A request without a body yields "". The whole body, a file included, is buffered in
            // memory.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A body that fails to write is signed as the empty string.
            return "";
        }
    }

    String stripQuery(String url) {
        // A null URL is returned as null.
        if (url != null && url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    public static native String encode(String s, Context context);

    public static native String getHash(String url, Context context);

    public static native String getRateLimitHashNew(String str, Context context);
}
