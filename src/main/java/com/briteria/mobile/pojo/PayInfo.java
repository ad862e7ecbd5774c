/*
 * Lists the payment types on offer and names one of them as the default by its type code.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class PayInfo {

  /**
   * defaultPayType is stored on its own; nothing here checks that any entry in payTypeList has the
   * same type.
   */
  private int defaultPayType;
  private List<PayType> payTypeList;

  public int getDefaultPayType() {
    return defaultPayType;
  }

  public void setDefaultPayType(int defaultPayType) {
    this.defaultPayType = defaultPayType;
  }

  public List<PayType> getPayTypeList() {
    return payTypeList;
  }

  public void setPayTypeList(List<PayType> payTypeList) {
    this.payTypeList = payTypeList;
  }

  public static class PayType {

    /**
     * 1 WeChat, 2 Alipay.
     */
    private int type;
    private String note;

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }

    public String getNote() {
      return note;
    }

    public void setNote(String note) {
      this.note = note;
    }
  }
}
