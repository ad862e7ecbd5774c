/*
 * Wires the address-search screen's views to its fields and handlers with ButterKnife's Finder.
 * inject looks up the address input and the list by id and stores them in the activity's fields.
 * It then attaches listeners that forward text changes and touches on the input, and item clicks
 * and touches on the list, to the activity's methods. reset drops both field references.
 */
package com.briteria.mobile.activity.myinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

import net.neevek.android.lib.ptr.OverScrollListView;

public class AddDetailedAddressActivity$$ViewInjector {
    public static void inject(Finder finder, final com.briteria.mobile.activity.myinfo.AddDetailedAddressActivity target, Object source) {
        View view;
        // ButterKnife's required lookup throws if the view is missing, and the message names the
        // field and methods bound to it.
        view = finder.findRequiredView(source, R.id.et_address, "field 'mAddressEt', method 'onAddressTextChanged', and method 'onTouchEt'");
        target.mAddressEt = (EditText) view;
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onAddressTextChanged(p0, p1, p2, p3);
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void afterTextChanged(Editable p0) {
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View p0, MotionEvent p1) {
                // The handler's result is returned as-is, so a true from onAddressTouch consumes
                // the event.
                return target.onAddressTouch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.lv, "field 'mLv', method 'onItemClick', and method 'hideSoftInput'");
        target.mLv = (OverScrollListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View p0, MotionEvent p1) {
                // hideSoftInput returns false here, so list scrolling and item clicks still
                // receive the touch.
                return target.hideSoftInput();
            }
        });
    }

    public static void reset(com.briteria.mobile.activity.myinfo.AddDetailedAddressActivity target) {
        target.mAddressEt = null;
        target.mLv = null;
    }
}
