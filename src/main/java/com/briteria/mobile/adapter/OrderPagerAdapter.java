/*
 * Supplies two order screens, status and detail, for the same orderId to a view pager, building
 * each fragment lazily and caching it per position; titles are listed in matching order.
 */
package com.briteria.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briteria.mobile.fragment.OrderDetailFragment;
import com.briteria.mobile.fragment.OrderStatusFragment;
import com.pelbeza.commons.tools.DevUtil;

public class OrderPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles = {"订单状态", "订单详情"};
    /**
     * Passed to both fragments, so both pages always show the same order.
     */
    private int orderId;

    public OrderPagerAdapter(FragmentManager fm, int orderId) {
        super(fm);
        this.fragments = new Fragment[2];
        this.orderId = orderId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Keeps the index within the two slots; any position in range passes unchanged.
        position %= 2;
        // A detached cached fragment is replaced by a new one for the same order.
        if (fragments[position] == null || fragments[position].isDetached()) {
            switch (position) {
                case 0:
                    fragments[position] = OrderStatusFragment.newInstance(orderId);
                    break;
                case 1:
                    fragments[position] = OrderDetailFragment.newInstance(orderId);
                    break;
                default:
                    DevUtil.e("zf", "OrderPagerAdapter->getItem position error!");
                    break;
            }
        }
        return fragments[position];
    }
}
