/*
 * Declares config endpoints: getConfig runs asynchronously and reports to a RestOkCallback, while
 * getUpdatedConfigs returns the ResponseBody directly and so blocks its calling thread.
 */
package com.velvafen.mobile.library.http;

import com.velvafen.mobile.library.pojo.ResponseBody;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ConfigRestClient {

    /**
     * 获取配置
     * @param callback
     */
    @GET("/config/get/")
    public void getConfig(@Query("paramName") String paramName,
                          @Query("type") int type, RestOkCallback callback);


    /**
     * 获取更新的配置
     */
    @GET("/config/getUpdatedConfig/")
    public ResponseBody getUpdatedConfigs(@Query("versionId") int versionId);
}
