/*
 * Binds SearchShopActivity's six view fields and attaches its listeners: inject looks up each view
 * in source by numeric id, stores it on the target, then registers the matching listener class,
 * which calls back into the activity. Each of the three lists gets both an item-click listener and
 * a touch listener, all three touch listeners ending in touchHistoryLstvView. reset nulls the same
 * six fields, so the activity no longer refers to the views.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briteria.mobile.view.AutoLoadMoreListView;

public class SearchShopActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchShopActivity target, Object source) {
    View view;
    // findRequiredView uses the description in its failure message when no view has the id, so a
    // layout missing one of these views fails here rather than leaving a null field.
    view = finder.findRequiredView(source, 2131558562, "field 'etInput' and method 'onEditTextChanged'");
    target.etInput = (EditText) view;
    ((TextView) view).addTextChangedListener(new SearchShopActivity$$ViewInjector$1(target));
    view = finder.findRequiredView(source, 2131558958, "field 'ivClear' and method 'clearSearchInput'");
    target.ivClear = (ImageView) view;
    view.setOnClickListener(new SearchShopActivity$$ViewInjector$2(target));
    view = finder.findRequiredView(source, 2131558623, "field 'lstvHistorySearch', method 'onHisoryItemClick', and method 'touchHistoryLstvView'");
    target.lstvHistorySearch = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new SearchShopActivity$$ViewInjector$3(target));
    view.setOnTouchListener(new SearchShopActivity$$ViewInjector$4(target));
    view = finder.findRequiredView(source, 2131558624, "field 'lstvSearchRs', method 'onItemClick', and method 'touchHistoryLstvView'");
    target.lstvSearchRs = (AutoLoadMoreListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new SearchShopActivity$$ViewInjector$5(target));
    view.setOnTouchListener(new SearchShopActivity$$ViewInjector$6(target));
    view = finder.findRequiredView(source, 2131558625, "field 'lstvRecommend', method 'onRecommendItemClick', and method 'touchHistoryLstvView'");
    target.lstvRecommend = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new SearchShopActivity$$ViewInjector$7(target));
    view.setOnTouchListener(new SearchShopActivity$$ViewInjector$8(target));
    view = finder.findRequiredView(source, 2131558626, "field 'searchingTV'");
    target.searchingTV = (TextView) view;
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay attached to the views.
   */
  public static void reset(SearchShopActivity target) {
    target.etInput = null;
    target.ivClear = null;
    target.lstvHistorySearch = null;
    target.lstvSearchRs = null;
    target.lstvRecommend = null;
    target.searchingTV = null;
  }
}
