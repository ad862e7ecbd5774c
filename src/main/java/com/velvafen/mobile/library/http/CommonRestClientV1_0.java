/*
 * Declares Retrofit GET endpoints for version update checks and for listing and autocompleting
 * receiver addresses. Paths are relative to the v1_0 base URL, and each call runs asynchronously
 * and reports to the given RestCallback.
 */
package com.velvafen.mobile.library.http;

import retrofit.http.GET;
import retrofit.http.Query;

public interface CommonRestClientV1_0 {
    // 版本更新
    @GET("/version/update/")
    void versionUpdate(@Query("user_id") int userId, @Query("app_name") String appName, @Query("app_version") String appVersion, RestCallback callback);

    // 获取收货地址列表
    @GET("/shop/receiveraddress/list/")
    void listReceiveraddress(@Query("userid") int userId, RestCallback callback);

    // 收货地址自动补全
    @GET("/shop/receiveraddress/autocomplete/")
    void autocompleteReceiveraddress(@Query("phone") String txtPhone, @Query("address") String txtAddress, RestCallback restCallback);
}
