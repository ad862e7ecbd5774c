/*
 * Pages through the items of an order being evaluated, with one extra page before and after them;
 * each page's fragment is created lazily and cached per position.
 */
package com.briteria.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briteria.mobile.fragment.EvaluateOrderFragment;
import com.briteria.mobile.pojo.AppraisalGoods;

import java.util.List;

public class EvaluateOrderPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    private int count;
    private List<AppraisalGoods> appraisals;

    public EvaluateOrderPagerAdapter(FragmentManager fm, List appraisals) {
        super(fm);
        this.appraisals = appraisals;
        // Example: 3 goods give 5 pages, with 0 and 4 as the edge pages and 1 to 3 showing goods 0
        // to 2; an empty list still gives 2.
        count = appraisals.size() + 2;    //头尾2个
        this.fragments = new Fragment[count];
    }


    @Override
    public int getCount() {
        return count;
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        position %= count;
        // A cached fragment that was detached is recreated rather than reused.
        if (fragments[position] == null || fragments[position].isDetached()) {
            if (position == 0 || position == count-1)
                fragments[position] = EvaluateOrderFragment.newInstance(position, count);
            else
                fragments[position] =
                    EvaluateOrderFragment.newInstance(position, count, appraisals.get(position-1));
        }
        return fragments[position];
    }
}
