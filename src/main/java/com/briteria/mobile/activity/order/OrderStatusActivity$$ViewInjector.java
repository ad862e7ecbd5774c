/*
 * Binds the pager and tab strip fields of an OrderStatusActivity from a view source through the
 * given Finder, and nulls them again in reset.
 */
package com.briteria.mobile.activity.order;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.R;

public class OrderStatusActivity$$ViewInjector
{
    /**
     * Each view is fetched as required, so a missing id makes Butter Knife throw, and the quoted
     * field name appears in that error.
     */
    public static void inject(Finder finder, final OrderStatusActivity target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mPager'");
        target.mPager = (ViewPagerFixed) view;
        view = (View) finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabs'");
        target.mSlidingTabs = (PagerSlidingTabStrip) view;
    }

    /**
     * Drops both view references so the activity no longer holds views.
     */
    public static void reset(OrderStatusActivity target)
    {
        target.mPager = null;
        target.mSlidingTabs = null;
    }
}
