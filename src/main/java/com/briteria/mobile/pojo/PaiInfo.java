/*
 * Keeps the logged-in user as a static instance, mirrored as JSON under the preference key
 * pai_info. put saves the user and passes its id to HttpInterceptor, and get loads it lazily.
 * logout undoes both and also clears notifications and the cart.
 */
package com.briteria.mobile.pojo;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.tencent.android.tpush.XGPushManager;
import com.pelbeza.commons.tools.Container;

public class PaiInfo {

  private static PaiInfo instance;

  private int userId;
  private String phone;

  /**
   * Returns null when nothing is cached or stored. The stored JSON is parsed only once, while
   * instance is still null.
   */
  public static PaiInfo get() {
    if (instance == null) {
      String jsonString = Container.getPreference().getString("pai_info", "");
      if (!TextUtils.isEmpty(jsonString)) {
        instance = JSON.parseObject(jsonString, PaiInfo.class);
      }
    }

    return instance;
  }

  /**
   * paiInfo must be non-null because getUserId is called on it. commit writes the preference
   * synchronously.
   */
  public static void put(PaiInfo paiInfo) {
    instance = paiInfo;
    HttpInterceptor.setUserId(paiInfo.getUserId());
    Container.getPreference()
        .edit()
        .putString("pai_info", JSON.toJSONString(paiInfo))
        .commit();
  }

  /**
   * instance is nulled after the stored JSON is removed, so a later get() finds nothing and
   * returns null.
   */
  public static void logout() {
    XGPushManager.registerPush(Container.getContext(), "*");
    NotificationManager nm =
        (NotificationManager) Container.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();

    ShoppingCart.get().clear();
    HttpInterceptor.setUserId(0);
    Container.getPreference().edit().remove("pai_info").commit();
    instance = null;
  }

  /**
   * Checks only the cached instance, so a stored login counts only after get() or put() has run.
   */
  public static boolean isLogin() {
    return instance != null;
  }

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("userId: ").append(userId).append(" phone: ").append(phone);
    return sb.toString();
  }

}
