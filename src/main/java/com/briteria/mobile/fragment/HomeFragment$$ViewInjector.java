/*
 * Binds HomeFragment's annotated fields and click handlers to the views of a given source. inject
 * looks up each id through the ButterKnife Finder, casts the view into the matching field and
 * attaches listeners that forward events to the fragment's handler methods. reset clears the same
 * fields again. The ids, field names, casts and handler names here have to match the @InjectView
 * and @OnClick declarations in HomeFragment.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briteria.mobile.R;
import com.briteria.mobile.view.CategoryView;
import com.briteria.mobile.view.RefreshLayout;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.briteria.mobile.fragment.HomeFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, so the layout must hold every id
    // looked up here. The quoted text only names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTV' and method 'onClickTitleView'");
    // The cast is not checked against the layout. If the view with this id has another type, a
    // ClassCastException is thrown here, before any later field is bound.
    target.titleTV = (TextView) view;
    // The anonymous listener keeps the final target, so every click on this view calls the same
    // fragment instance for as long as the view exists.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickTitleView();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_search, "field 'searchIV' and method 'clickSearchShop'");
    target.searchIV = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickSearchShop();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shoppingcart_num, "field 'shoppingCartNumTV'");
    target.shoppingCartNumTV = (TextView) view;
    // Despite its id, this image is the back-to-top button: its field is backToTopIV and its
    // clicks go to backToTop.
    view = finder.findRequiredView(source, R.id.btv_refresh, "field 'backToTopIV' and method 'backToTop'");
    target.backToTopIV = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.backToTop();
        }
      });
    // The item listener passes all four arguments through unchanged. HomeFragment.onItemClick
    // subtracts the list's header views from position itself.
    view = finder.findRequiredView(source, R.id.myListView, "field 'mLstv' and method 'onItemClick'");
    target.mLstv = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> parent, 
          android.view.View itemView, 
          int position, 
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.category_view, "field 'mTopCategoryView'");
    target.mTopCategoryView = (CategoryView) view;
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'tvLoading'");
    target.tvLoading = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'viewLoading'");
    target.viewLoading = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_failed, "field 'viewReload'");
    target.viewReload = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_status_failed_1, "field 'failed1TV'");
    target.failed1TV = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status_failed_2, "field 'failed2TV'");
    target.failed2TV = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_location_failed, "field 'viewLocationFailed'");
    // No cast is needed because the field is declared as a plain View.
    target.viewLocationFailed = view;
    // The views bound from here on get only a listener and no field, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.tv_refresh, "method 'clickReLoad'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickReLoad();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_retry, "method 'clickLocationFailed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickLocationFailed();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_shoppingcart, "method 'clickShoppingCart'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickShoppingCart();
        }
      });
  }

  /**
   * Sets to null exactly the thirteen fields that inject assigns. The listeners stay attached to
   * the views.
   */
  public static void reset(com.briteria.mobile.fragment.HomeFragment target) {
    target.titleTV = null;
    target.searchIV = null;
    target.shoppingCartNumTV = null;
    target.backToTopIV = null;
    target.mLstv = null;
    target.refreshLayout = null;
    target.mTopCategoryView = null;
    target.tvLoading = null;
    target.viewLoading = null;
    target.viewReload = null;
    target.failed1TV = null;
    target.failed2TV = null;
    target.viewLocationFailed = null;
  }
}
