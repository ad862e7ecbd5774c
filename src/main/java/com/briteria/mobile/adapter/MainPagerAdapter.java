/*
 * Supplies the three main tabs (home, orders and my info) to a view pager, creating each fragment
 * lazily and caching it in a slot per position. Titles come from a parallel array in the same
 * order.
 */
package com.briteria.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briteria.mobile.entity.ABTestParam;
import com.briteria.mobile.fragment.HomeFragment;
import com.briteria.mobile.fragment.HomeFragmentNew;
import com.briteria.mobile.fragment.MyInfoFragment;
import com.briteria.mobile.fragment.MyOrderFragment;
import com.pelbeza.commons.tools.DevUtil;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles = {"首页", "订单", "我的"};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new Fragment[3];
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
        // POSITION_NONE makes the pager treat every page as changed whenever the data set is
        // reported changed.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        position %= 3;
        // An empty or detached slot gets a fresh fragment; otherwise the cached one is returned.
        if (fragments[position] == null || fragments[position].isDetached()) {
            switch (position) {
                case 0:
                    // The A/B test search location type picks which home fragment to use: type 2
                    // gives HomeFragmentNew, and any other value gives HomeFragment.
                    if (ABTestParam.instance.getSearchLocationType() == 2)
                        fragments[position] = HomeFragmentNew.newInstance();
                    else
                        fragments[position] = HomeFragment.newInstance();
                    break;

                case 1:
                    fragments[position] = MyOrderFragment.newInstance();
                    break;

                case 2:
                    fragments[position] = MyInfoFragment.newInstance();
                    break;

                default:
                    DevUtil.e("zf", "MainPagerAdapter->getItem position error!");
                    break;
            }
        }
        return fragments[position];
    }
}
