/*
 * Binds the three views of one cart row holder (shop name, goods container, logo) from a row view
 * and nulls them again in reset. Each lookup fails with its quoted description if the view is
 * missing.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ShoppingCartActivity$ShoppingSupplierHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.ShoppingCartActivity.ShoppingSupplierHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558813, "field 'shopName'");
    target.shopName = (TextView) view;
    view = finder.findRequiredView(source, 2131558655, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131558745, "field 'ivLogo'");
    target.ivLogo = (ImageView) view;
  }

  public static void reset(com.briteria.mobile.activity.ShoppingCartActivity.ShoppingSupplierHolder target) {
    target.shopName = null;
    target.llContent = null;
    target.ivLogo = null;
  }
}
