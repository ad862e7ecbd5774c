/*
 * Declares the v2_0 customer endpoints for order detail, addresses, appraisals, captcha delivery,
 * phone checks, supplier search and goods, and navigation metadata. Paths are appended to the host
 * plus "/v2_0" by the proxy from BriteriaApi.getRestClientV2_0. The same call rules as v1_0 apply:
 * a trailing BriteriaCallback means asynchronous, and a ResponseBody return means synchronous.
 */
package com.briteria.mobile.http;

import com.velvafen.mobile.library.pojo.ResponseBody;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RestClientV2_0 {

  @GET("/customer/order/detail")
  void getOrderDetail(@Query("order_id") int orderId, BriteriaCallback callback);

  // 设置收货地址
  @FormUrlEncoded
  @POST("/customer/address/add")
  void addAddress(@Field("address") String address,
      @Field("city_code") String cityCode,
      @Field("detail_address") String detailAddress,
      @Field("lat") double lat,
      @Field("lng") double lng,
      @Field("phone") String phone,
      @Field("receiver") String receiver,
      BriteriaCallback callback);

  /**
   * Takes the same fields as addAddress plus address_id, which selects the address to change.
   */
  @FormUrlEncoded
  @POST("/customer/address/modify")
  void modifyAddress(@Field("address") String address, @Field("address_id") int address_id,
      @Field("city_code") String cityCode,
      @Field("detail_address") String detailAddress,
      @Field("lat") double lat,
      @Field("lng") double lng,
      @Field("phone") String phone,
      @Field("receiver") String receiver,
      BriteriaCallback callback);

  /**
   * Scores are ints and the texts are strings. goods_score_info is a string, so per-goods scores
   * are serialised by the caller.
   */
  @FormUrlEncoded
  @POST("/customer/order/appraisal/add")
  void addOrderAppraisal(@Field("order_id") int orderId,
      @Field("express_score") int expressScore,
      @Field("express_comment") String expressComment, @Field("shop_score") int shopScore,
      @Field("comment") String comment, @Field("goods_score_info") String goodsScoreInfo,
      BriteriaCallback callback);

  /**
   * Captcha delivery has three forms that differ only by path; each takes only the phone number.
   */
  @FormUrlEncoded
  @POST("/customer/mobile-captcha")
  void getCaptcha(@Field("phone") String phone, BriteriaCallback callback);

  @FormUrlEncoded
  @POST("/customer/mobile-sms-captcha")
  void getSmsCaptcha(@Field("phone") String phone, BriteriaCallback callback);

  @FormUrlEncoded
  @POST("/customer/mobile-voice-captcha")
  void getVoiceCaptcha(@Field("phone") String phone, BriteriaCallback callback);

  /**
   * Checks the captcha against the phone for a given shipping id; getVerifyCaptcha below requests
   * that captcha by shipping id alone.
   */
  @FormUrlEncoded
  @POST("/customer/address/phone/verify")
  void verifyPhone(@Field("phone") String phone, @Field("captcha") String captcha,
      @Field("shipping_id") int shippingId, BriteriaCallback callback);

  @FormUrlEncoded
  @POST("/customer/address/phone/get-captcha")
  void getVerifyCaptcha(@Field("shipping_id") int shippingId, BriteriaCallback callback);

  /**
   * kw is the typed keyword and kw_id is an int id sent alongside it. request_id and page sit in
   * the query with the position.
   */
  @GET("/customer/supplier/search")
  void searchShop(@Query("kw") String kw, @Query("lat") double lat, @Query("lng") double lng,
      @Query("page") int page, @Query("request_id") String requestId,
      @Query("kw_id") int kwId , BriteriaCallback callback);

  /**
   * Synchronous; takes the same listing context as the callback twin that follows.
   */
  @GET("/customer/supplier/goods")
  ResponseBody getSupplierInfo(@Query("supplier_id") int supplier_id,
      @Query("cate") int cate,
      @Query("nav") int nav,
      @Query("filter") int filter,
      @Query("sort") String sort,
      @Query("pos") int pos,
      @Query("soc_id") int socId,
      @Query("request_id") String reqId);

  @GET("/customer/supplier/goods")
  void getSupplierInfo(@Query("supplier_id") int supplier_id,
      @Query("cate") int cate,
      @Query("nav") int nav,
      @Query("filter") int filter,
      @Query("sort") String sort,
      @Query("pos") int pos,
      @Query("soc_id") int socId,
      @Query("request_id") String reqId,
      BriteriaCallback callback);

  /**
   * Third getSupplierInfo overload, told apart by its parameters; it calls a different path and
   * needs only supplier_id.
   */
  @GET("/customer/supplier/info")
  void getSupplierInfo(@Query("supplier_id") int supplier_id, BriteriaCallback callback);

  @GET("/metadata/navigation")
  ResponseBody getNavigation();
}
