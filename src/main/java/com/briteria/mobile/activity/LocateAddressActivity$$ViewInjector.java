/*
 * Binds the views of a LocateAddressActivity by resource ID into its fields and connects their
 * listeners to the activity's handler methods. inject looks up each view in source, casts it to
 * the field's type, stores it, and then attaches any listeners. Every lookup is required, so
 * inject must run after the activity's layout is in place. reset later sets the same fields back
 * to null.
 */
package com.briteria.mobile.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class LocateAddressActivity$$ViewInjector {
  /**
   * Every listener captures target, which is declared final for that reason, and forwards its
   * arguments unchanged to one of target's methods.
   */
  public static void inject(Finder finder, final com.briteria.mobile.activity.LocateAddressActivity target, Object source) {
    View view;
    // findRequiredView fails with this description when source holds no view with the given ID, so
    // a missing view is reported by field name instead of surfacing later as a null field.
    view = finder.findRequiredView(source, 2131558565, "field 'mMyAddressTv'");
    target.mMyAddressTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131558567, "field 'mMyAddressLv' and method 'onMyAddressLvItemClick'");
    target.mMyAddressLv = (com.briteria.mobile.view.NoScrollListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        // All four item-click arguments are passed straight through, so the handler receives the
        // raw adapter position, header rows included.
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onMyAddressItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, 2131558566, "field 'mMyAddressLine'");
    target.mMyAddressLine = (android.view.View) view;
    view = finder.findRequiredView(source, 2131558568, "field 'mMyAddressBottomLine'");
    target.mMyAddressBottomLine = (android.view.View) view;
    // This view is stored in a field and also gets two listeners: a text watcher and a touch
    // listener.
    view = finder.findRequiredView(source, 2131558562, "field 'mAddressEt', method 'onAddressTextChanged', and method 'onTouchEt'");
    target.mAddressEt = (android.widget.EditText) view;
    ((android.widget.TextView) view).addTextChangedListener(
      new android.text.TextWatcher() {
        // Only onTextChanged is forwarded, so the handler runs on every edit, including when the
        // text is set to empty.
        @Override public void onTextChanged(
          java.lang.CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.onAddressTextChanged(p0, p1, p2, p3);
        }
        // beforeTextChanged and afterTextChanged are required by TextWatcher but are left empty.
        @Override public void beforeTextChanged(
          java.lang.CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }
        @Override public void afterTextChanged(
          android.text.Editable p0
        ) {
        }
      });
    ((android.widget.TextView) view).setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          // The boolean from target is returned unchanged; true consumes the touch, so the
          // EditText does not also handle it.
          return target.onAddressTouch(p0, p1);
        }
      });
    view = finder.findRequiredView(source, 2131558563, "field 'mNoDiscoveredAddressLl'");
    target.mNoDiscoveredAddressLl = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, 2131558573, "field 'mDiscoveredAddressLv' and method 'onDiscoveredAddressLvItemClick'");
    target.mDiscoveredAddressLv = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onDiscoveredAddressItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, 2131558569, "field 'mHistoryAddressTv'");
    target.mHistoryAddressTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131558571, "field 'mHistoryAddressLv' and method 'onMyHistoryAddressLvItemClick'");
    target.mHistoryAddressLv = (com.briteria.mobile.view.NoScrollListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onHistoryAddressItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, 2131558570, "field 'mHistoryAddressLine'");
    target.mHistoryAddressLine = (android.view.View) view;
    view = finder.findRequiredView(source, 2131558572, "field 'mHistoryAddressBottomLine'");
    target.mHistoryAddressBottomLine = (android.view.View) view;
    // This view is not stored in a field; only its click listener is attached, which is why reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, 2131558564, "method 'onClickLocateCurrent'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLocateCurrentClick();
        }
      });
  }

  /**
   * Clears only the field references; listeners already attached to the views stay in place.
   */
  public static void reset(com.briteria.mobile.activity.LocateAddressActivity target) {
    target.mMyAddressTv = null;
    target.mMyAddressLv = null;
    target.mMyAddressLine = null;
    target.mMyAddressBottomLine = null;
    target.mAddressEt = null;
    target.mNoDiscoveredAddressLl = null;
    target.mDiscoveredAddressLv = null;
    target.mHistoryAddressTv = null;
    target.mHistoryAddressLv = null;
    target.mHistoryAddressLine = null;
    target.mHistoryAddressBottomLine = null;
  }
}
