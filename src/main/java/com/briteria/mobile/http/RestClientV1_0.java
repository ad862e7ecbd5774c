/*
 * Declares the v1_0 customer endpoints as a Retrofit interface covering orders, addresses,
 * notices, coupons, goods, suppliers, favorites, login, metadata, shopping and payment. Each path
 * is appended to the host plus "/v1_0". Methods that return void and take a trailing
 * BriteriaCallback run asynchronously and report through it. Methods that return ResponseBody run
 * synchronously on the calling thread and return the body parsed by JsonConvert. @Query values go
 * into the URL, and @Field values go into a form-encoded POST body.
 */
package com.briteria.mobile.http;

import android.support.annotation.Nullable;

import com.velvafen.mobile.library.pojo.ResponseBody;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The proxy comes only from BriteriaApi.getRestClientV1_0, which wires in the shared interceptor
 * and converter.
 */
public interface RestClientV1_0 {
    // 取消订单
  @FormUrlEncoded
  @POST("/customer/order/cancel")
  void cancelOrder(@Field("order_id") int orderId,
      BriteriaCallback callback);

    // 投诉订单
  @FormUrlEncoded
  @POST("/customer/order/complain/complain-dada-express")
  void complainOrder(@Field("order_id") int orderId,
      BriteriaCallback callback);

    // 获取收货地址
  @GET("/customer/address")
  void getAddress(BriteriaCallback callback);

    // 获取收货地址
  @GET("/customer/address")
  void getAddress(@Query("supplier_id") @Nullable int shopId,
      BriteriaCallback callback);

    // 删除收货地址
  @FormUrlEncoded
  @POST("/customer/address/delete")
  void deleteAddress(@Field("address_id") int addressId,
      BriteriaCallback callback);

    // 获取订单列表
  @GET("/customer/order")
  void getOrderList(@Query("page") int page,
      BriteriaCallback callback);

    // 催单
  @FormUrlEncoded
  @POST("/customer/order/remind")
  void remindOrder(@Field("order_id") int orderId,
      BriteriaCallback callback);

  // 提交订单投诉
  @FormUrlEncoded
  @POST("/customer/order/complain/add")
  void submitComplain(@Field("order_id") int orderId,
      @Field("complain_id") int complainId,
      BriteriaCallback callback);

  // 获取投诉列表
  @GET("/customer/order/complain/reason")
  void getComplainList(BriteriaCallback callback);

    // 获取订单评价商品
  @GET("/customer/order/appraisal/goods")
  void getAppraisalGoods(@Query("order_id") int orderId,
      BriteriaCallback callback);

    // 获取订单评价
  @GET("/customer/order/appraisal")
  void getOrderApprasial(@Query("order_id") int orderId,
      BriteriaCallback callback);

    // 判断是否有未读通知
  @GET("/customer/notice/check")
  void checkHasNewNotice(BriteriaCallback callback);

    // 获取用户通知
  @GET("/customer/notice")
  void getNoticeList(@Query("page") int page,
      BriteriaCallback callback);

    // 更新通知
  @FormUrlEncoded
  @POST("/customer/notice/update")
  void updateNotice(@Field("notice_id") int noticeId,
      BriteriaCallback callback);

    // 删除通知
  @FormUrlEncoded
  @POST("/customer/notice/delete")
  void deleteNotice(@Field("notice_id") int noticeId,
      BriteriaCallback callback);

    // 获取优惠券个数
  @GET("/customer/coupon/count")
  void getCouponCount(@Query("status") @Nullable int status,
      BriteriaCallback callback);

  // 获取优惠券的通知信息
  @GET("/customer/coupon/notice")
  void getCoupomNotice(BriteriaCallback callback);

  // customer/goods
  @GET("/customer/goods/detail")
  ResponseBody getGoodsDetail(@Query("goods_id") int goodsId);

  // 获取商品评价
  @GET("/customer/goods/appraisal")
  void getGoodsEvaluation(@Query("goods_id") int goodsId,
      @Query("page") int page,
      BriteriaCallback callback);

    // 获取商品评价
  @GET("/customer/goods/appraisal")
  ResponseBody getGoodsEvaluation(@Query("goods_id") int goodsId,
      @Query("page") int page);

    // 获取用户优惠券
  @GET("/customer/coupon")
  void getCoupon(@Query("status") int status,
      BriteriaCallback callback);

  // 获取优惠券分享信息
  @GET("/customer/coupon/share")
  void getCouponShare(@Query("order_id") int orderId,
      BriteriaCallback callback);

  /**
   * Synchronous form POST; time is an int, sent as its decimal text, so the value must fit in 32
   * bits.
   */
  @FormUrlEncoded
  @POST("/customer/log/push/submit")
  ResponseBody submitPushLog(@Field("pid") String pid,
      @Field("time") int timestamp);

  // 获取店铺评价
  @GET("/customer/supplier/appraisal")
  void getShopEvaluation(@Query("supplier_id") int shopId,
      @Query("page") int page,
      BriteriaCallback callback);

  // 登录相关
  // 退出登录
  @FormUrlEncoded
  @POST("/customer/account/logout")
  void logout(@Field("user_id") int userId,
      BriteriaCallback callback);

  /**
   * Sends phone and captcha as form fields. The calls that request a captcha live in
   * RestClientV2_0.
   */
  @FormUrlEncoded
  @POST("/customer/account/captcha-login")
  void login(@Field("captcha") String captcha, @Field("phone") String phone,
      BriteriaCallback callback);

  /**
   * This and the following metadata calls are synchronous and take no parameters.
   */
  @GET("/metadata/icon")
  ResponseBody getIcon();

  @GET("/metadata/filter")
  ResponseBody getFilter();

  @GET("/metadata/banner")
  ResponseBody getBanner();

  /**
   * Same path as the synchronous getBanner; Retrofit tells the two apart by the trailing callback
   * and the void return.
   */
  @GET("/metadata/banner")
  void getBanner(BriteriaCallback callback);

  @GET("/app-config/init")
  ResponseBody getABConfig();

  /**
   * Latitude and longitude are doubles, sent as their decimal text in the query.
   */
  @GET("/metadata/discovery")
  ResponseBody getDiscovery(@Query("lat") double lat, @Query("lng") double lng);

  @GET("/metadata/shop-category")
  ResponseBody getShopCategoty();

  /**
   * Synchronous twin of the callback version below, with the same queries. cate, nav, filter, sort
   * and request_id describe the listing context, and submitOrder and RestClientV3_0.shopping send
   * the same context again.
   */
  @GET("/customer/supplier")
  ResponseBody getSupplierList(@Query("lat") double lat,
      @Query("lng") double lng,
      @Query("cate") int cate,
      @Query("nav") int nav,
      @Query("filter") int filter,
      @Query("sort") String sort,
      @Query("page") int page,
      @Query("request_id") String requestId);

  @GET("/customer/supplier")
  void getSupplierList(@Query("lat") double lat,
      @Query("lng") double lng,
      @Query("cate") int cate,
      @Query("nav") int nav,
      @Query("filter") int filter,
      @Query("sort") String sort,
      @Query("page") int page,
      @Query("request_id") String requestId,
      BriteriaCallback callback);

  /**
   * Adding and deleting favorites both key on supplier_id in a form body.
   */
  @FormUrlEncoded
  @POST("/customer/favorite/add")
  void addFavorite(@Field("supplier_id") int shopId,
      BriteriaCallback callback);

  @FormUrlEncoded
  @POST("/customer/favorite/delete")
  void deleteFavorite(@Field("supplier_id") int shopId,
      BriteriaCallback callback);

  /**
   * Page number goes in the query; the reply is delivered through the callback.
   */
  @GET("/customer/favorite")
  void getFavorite(@Query("page") int page,
      BriteriaCallback callback);

  @GET("/customer/search/hot-keyword")
  void getHotKeyword(@Query("lat") double lat, @Query("lng") double lng, BriteriaCallback callback);

  /**
   * Synchronous; needs both the order id and the supplier id.
   */
  @GET("/customer/order/shopping-goods")
  ResponseBody getShoppingGoods(@Query("order_id") int orderId, @Query("supplier_id") int shopId);

  @GET("/customer/order/booking")
  void getBookingTime(@Query("supplier_id") int shopId,
      BriteriaCallback callback);

  @FormUrlEncoded
  @POST("/customer/user/city/update")
  void postCityCode(@Field("city_code") String cityCode,
      BriteriaCallback callback);

  /**
   * goods_list is a String, so the caller must serialise the cart before calling. The same
   * goods_list field is sent by submitOrder, getGoodsCouponList and RestClientV3_0.shopping.
   */
  @FormUrlEncoded
  @POST("/customer/shopping/update")
  void updateShopping(@Field("supplier_id") int supplierId,
      @Field("coupon_id") int couponId,
      @Field("goods_list") String goodsList,
      @Field("pay_type") int payType,
      @Field("shipping_id") int shipping_id,
      BriteriaCallback callback);

  /**
   * Synchronous order submission. It carries the cart (goods_list, coupon, pay type, shipping,
   * booking value, note), a token, and the listing context that the supplier queries also use.
   */
  @FormUrlEncoded
  @POST("/customer/order/submit")
  ResponseBody submitOrder(@Field("supplier_id") int supplierId,
      @Field("booking_value") int bookingValue,
      @Field("coupon_id") int couponId,
      @Field("goods_list") String goodsList,
      @Field("order_note") String orderNote,
      @Field("pay_type") int payType,
      @Field("shipping_id") int shipping_id,
      @Field("token") String token,
      @Field("cate") int cate,
      @Field("nav") int nav,
      @Field("filter") int filter,
      @Field("sort") String sort,
      @Field("pos") int pos,
      @Field("soc_id") int socId,
      @Field("request_id") String reqId);

  /**
   * Despite the get name, this is a POST, so goods_list travels in the form body rather than the
   * URL.
   */
  @FormUrlEncoded
  @POST("/customer/coupon/valid")
  void getGoodsCouponList(@Field("coupon_id") int couponId,
      @Field("goods_list") String goodsList,
      @Field("pay_type") int payType,
      BriteriaCallback callback);

  /**
   * Synchronous; the coupon code and phone go as form fields.
   */
  @FormUrlEncoded
  @POST("/customer/coupon/submit")
  ResponseBody submitCouponCode(@Field("coupon_code") String couponCode,
      @Field("phone") String phone);

  /**
   * Synchronous GET of the online payment parameters for one order and pay type.
   */
  @GET("/customer/online-pay/param")
  ResponseBody getOnlinePay(@Query("order_id") int orderId,
      @Query("pay_type") int payType);

  /**
   * Synchronous; changes the pay type of an existing order.
   */
  @FormUrlEncoded
  @POST("/customer/order/update")
  ResponseBody updateOrder(@Field("order_id") int orderId, @Field("pay_type") int payType);

  // 获取欠费订单
  @FormUrlEncoded
  @POST("/customer/order/unpaid-info")
  void getRePayInfo(@Field("order_id") int orderId,
      BriteriaCallback callback);

  /**
   * Changes the pay type of the unpaid order fetched by getRePayInfo.
   */
  @FormUrlEncoded
  @POST("/customer/order/unpaid-info/update")
  void updateRePayInfo(@Field("order_id") int orderId,
      @Field("pay_type") int payType,
      BriteriaCallback callback);
}
