/*
 * Binds the single name label of a category row, which CategoryHolder.bind colors by selection,
 * and nulls it in reset.
 */
package com.briteria.mobile.fragment;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class SupplierGoodsFragment$CategoryHolder$$ViewInjector {
  public static void inject(Finder finder, com.briteria.mobile.fragment.SupplierGoodsFragment.CategoryHolder target, Object source) {
    target.goodsCategoryTV = ((TextView) finder.findRequiredView(source, R.id.category_name, "field 'goodsCategoryTV'"));
  }

  public static void reset(com.briteria.mobile.fragment.SupplierGoodsFragment.CategoryHolder target) {
    target.goodsCategoryTV = null;
  }
}
