/*
 * Binds the fragment's category label and both list views from a source view, and routes item
 * clicks on each list to the fragment's own handlers. reset clears the three view fields again.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class SupplierGoodsFragment$$ViewInjector {
  public static void inject(Finder finder, final SupplierGoodsFragment target, Object source) {
    target.goodCategoryTV = ((TextView) finder.findRequiredView(source, R.id.category_tv, "field 'goodCategoryTV'"));
    View view;
    // Butter Knife's findRequiredView fails with this description when the id is missing, so the
    // layout must hold both lists.
    view = finder.findRequiredView(source, R.id.category_list, "field 'categoryLstv' and method 'onItemClick'");
    target.categoryLstv = ((ListView) view);
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // A category row click goes to onItemClick, which jumps the goods list to that
          // category's first goods.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsLstv' and method 'onGoodsItemClick'");
    target.goodsLstv = ((ListView) view);
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onGoodsItemClick(p0, p1, p2, p3);
        }
      });
  }

  /**
   * Only the fields set by inject are nulled; the click listeners stay on the list views.
   */
  public static void reset(SupplierGoodsFragment target) {
    target.goodCategoryTV = null;
    target.categoryLstv = null;
    target.goodsLstv = null;
  }
}
