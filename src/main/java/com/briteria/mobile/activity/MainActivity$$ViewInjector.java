/*
 * Binds MainActivity's views and tab clicks for ButterKnife. inject looks up each required view by
 * resource id in the source and assigns it to the activity's package-private fields, then attaches
 * click listeners that forward to the activity's page-selection methods. reset nulls those view
 * fields again so the activity drops its view references; the listeners stay attached to the views
 * themselves.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.velvafen.mobile.library.view.ViewPagerFixed;

public class MainActivity$$ViewInjector {
    /**
     * findRequiredView fails when a view is absent, and the quoted text names the field or method
     * in that failure message.
     */
    public static void inject(Finder finder, final MainActivity target, Object source) {
        target.mainPager = (ViewPagerFixed) finder.findRequiredView(source, 2131558580, "field 'mainPager'");
        target.pageHomeTV = (TextView) finder.findRequiredView(source, 2131558922, "field 'pageHomeTV'");
        target.pageOrderTV = (TextView) finder.findRequiredView(source, 2131558925, "field 'pageOrderTV'");
        target.pageMyInfoTV = (TextView) finder.findRequiredView(source, 2131558928, "field 'pageMyInfoTV'");
        target.pageHomeIV = (ImageView) finder.findRequiredView(source, 2131558921, "field 'pageHomeIV'");
        target.pageOrderIV = (ImageView) finder.findRequiredView(source, 2131558924, "field 'pageOrderIV'");
        target.pageMyInfoIV = (ImageView) finder.findRequiredView(source, 2131558927, "field 'pageMyInfoIV'");
        // containerLL is declared as a plain View, so no cast is applied here.
        target.containerLL = finder.findRequiredView(source, 2131558579, "field 'containerLL'");
        // Each of the three panel views forwards its click to the matching selection method;
        // target is final so the anonymous listeners can capture it.
        finder.findRequiredView(source, 2131558920, "method 'selectHomePage'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.selectHomePage();
            }
        });
        finder.findRequiredView(source, 2131558923, "method 'selectOrderPaqge'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.selectOrderPage();
            }
        });
        finder.findRequiredView(source, 2131558926, "method 'selectMyInfoPage'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.selectMyInfoPage();
            }
        });
    }

    /**
     * Clears exactly the eight fields that inject assigned.
     */
    public static void reset(MainActivity target) {
        target.mainPager = null;
        target.pageHomeTV = null;
        target.pageOrderTV = null;
        target.pageMyInfoTV = null;
        target.pageHomeIV = null;
        target.pageOrderIV = null;
        target.pageMyInfoIV = null;
        target.containerLL = null;
    }
}
