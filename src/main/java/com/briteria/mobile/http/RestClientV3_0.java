/*
 * Declares the v3_0 endpoints, order status and cart shopping, for the proxy from
 * BriteriaApi.getRestClientV3_0. Both calls are asynchronous through BriteriaCallback.
 */
package com.briteria.mobile.http;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RestClientV3_0 {
  @GET("/customer/order/detail/status")
  void getOrderStatus(@Query("order_id") int orderId,
      BriteriaCallback callback);

  /**
   * Posts the serialised goods list together with the same listing context that submitOrder sends.
   */
  @FormUrlEncoded
  @POST("/customer/shopping")
  void shopping(@Field("supplier_id") int supplier_id,
      @Field("goods_list") String goodsIdListStr, @Field("cate") int cate,
      @Field("nav") int nav,
      @Field("filter") int filter,
      @Field("sort") String sort,
      @Field("pos") int pos,
      @Field("soc_id") int socId,
      @Field("request_id") String reqId, BriteriaCallback callback);
}
