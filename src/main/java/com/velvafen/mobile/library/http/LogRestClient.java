/*
 * A Retrofit interface that posts form data. The method returns the body directly, so each call is
 * synchronous and must run off the main thread.
 */
package com.velvafen.mobile.library.http;

import com.velvafen.mobile.library.pojo.ResponseBody;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The log server: the app's logs go up in batches, as one JSON array in logList.
 */
public interface LogRestClient {
    @FormUrlEncoded
    @POST("/log/app/list")
    ResponseBody appLog(@Field("logList") String logList);
}
