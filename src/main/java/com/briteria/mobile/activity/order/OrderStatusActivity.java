/*
 * Shows one order's details in a two-tab pager: the order id travels in the launching intent,
 * onCreate reads it and hands it to the pager adapter, and the tab strip tracks the pager and
 * recolors tab text on every page selection. setupViewPager dereferences the injected fields, so
 * the views must be bound before it runs.
 */
package com.briteria.mobile.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.adapter.OrderPagerAdapter;
import com.briteria.mobile.utils.Utils;

/**
 * 订单状态展示界面
 */
public class OrderStatusActivity extends BaseToolBarActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.view_pager)
    ViewPagerFixed mPager;

    @InjectView(R.id.sliding_tabs)
    PagerSlidingTabStrip mSlidingTabs;

    private OrderPagerAdapter adapter;
    private int orderId;

    /**
     * The "order_id" key must match the one onCreate reads.
     */
    public static Intent newIntent(Context context, int orderId) {
        Intent intent = new Intent(context, OrderStatusActivity.class);
        intent.putExtra("order_id", orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_two_tabs;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle("订单详情");
        orderId = getIntentExtras().getInt("order_id");
        setupViewPager();
    }

    private void setupViewPager() {
        adapter = new OrderPagerAdapter(getSupportFragmentManager(), orderId);
        mPager.setAdapter(adapter);
        mSlidingTabs.setUnderlineHeight(1);
        mSlidingTabs.setViewPager(mPager);
        // The listener goes on the strip, not the pager, because the strip forwards the pager's
        // events to it.
        mSlidingTabs.setOnPageChangeListener(this);
        // Colors the first tab at setup, since onPageSelected does not fire for the page shown
        // first.
        updateTabColors(0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override public void onPageScrollStateChanged(int position) {

    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
        updateTabColors(position);
    }

    /**
     * Passes the selected position to Utils.setTabTextColors with the orange and white color
     * resources.
     */
    private void updateTabColors(int position) {
        Utils.setTabTextColors(mSlidingTabs, position, R.color.orange,
                                                 R.color.white);
    }
}
