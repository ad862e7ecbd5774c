/*
 * Declares the main service endpoints in Retrofit 1 style. Methods that take a RestCallback return
 * at once and report through the callback. Methods that return ResponseBody block the calling
 * thread until the response is converted by JsonConvert. Either way, requests pass through
 * HttpInterceptor for headers, signing and the error window.
 */
package com.velvafen.mobile.library.http;

import com.velvafen.mobile.library.pojo.ResponseBody;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface JavaRestClient {
    /**
     * Form-encoded, so the fields are signed as an "a=b&c=d" body string by requestHash.
     */
    @FormUrlEncoded
    @POST("/push/dada/user/update")
    void updatePushDadaUser(@Field("baiduUserId") String baiduUserId, @Field("dadaUserId") String userId, @Field("channelId") String channelId, @Field("platform") int platform,
                            RestCallback callback);

    @FormUrlEncoded
    @POST("/push/shop/user/update")
    void updatePushShopUser(@Field("baiduUserId") String baiduUserId, @Field("shopUserId") String userId, @Field("channelId") String channelId, @Field("platform") int platform,
                            RestCallback callback);

    /**
     * Three signature endpoints differ only by path version and take no parameters.
     */
    @GET("/file/pic/signature/v3")
    ResponseBody signPicV3();

    @GET("/file/pic/signature/v2")
    ResponseBody signPicV2();

    @GET("/file/pic/signature")
    ResponseBody signPic();

    @GET("/file/poi/signature")
    ResponseBody signPoi(@Query("fileName") String fileName);

    /**
     * Single-entry log; the overload at /log/app/list takes the entries already combined into one
     * string.
     */
    @FormUrlEncoded
    @POST("/log/app")
    ResponseBody appLog(
            @Field("actionId") String actionId,
            @Field("actionData") String actionData,
            @Field("actionTime") Long actionTime,
            @Field("deviceId") String deviceId,
            @Field("serialId") String serialId,
            @Field("systemId") String systemId,
            @Field("lat") double lat,
            @Field("lng") double lng

    );

    @FormUrlEncoded
    @POST("/log/app/list")
    ResponseBody appLog(
            @Field("logList") String logList
    );
}
