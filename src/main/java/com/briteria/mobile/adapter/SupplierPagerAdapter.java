/*
 * Supplies a ViewPager with three fixed pages built from a SupplierInfo: goods, evaluations and
 * supplier details, titled from the titles array. getItem creates each fragment the first time it
 * is needed and caches it by position. getItemPosition returns POSITION_NONE, so the pager treats
 * every page as changed whenever the data set is reported changed.
 */
package com.briteria.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briteria.mobile.fragment.SupplierDetailFragment;
import com.briteria.mobile.fragment.SupplierEvaluationFragment;
import com.briteria.mobile.fragment.SupplierGoodsFragment;
import com.briteria.mobile.pojo.SupplierInfo;
import com.pelbeza.commons.tools.DevUtil;

public class SupplierPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = {
            "菜品",
            "评价",
            "商家"};
    /**
     * Cache indexed by position; an entry is reused until its fragment is detached, and is then
     * replaced with a new instance.
     */
    private final Fragment[] fragments = new Fragment[3];
    private SupplierInfo supplierInfo;
    private String sourceTag;
    private int sourceType;

    public SupplierPagerAdapter(FragmentManager fm, SupplierInfo supplierInfo, int sourceType, String sourceTag) {
        super(fm);
        this.supplierInfo = supplierInfo;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        int p = position % 3;
        if (null != fragments[p] && !fragments[p].isDetached()) {
            return fragments[p];
        }
        switch (p) {
            case 0:
                fragments[p] = SupplierGoodsFragment.newInstance(supplierInfo, sourceType, sourceTag);
                break;
            case 1:
                // The evaluation and detail pages receive only the supplier id, while the goods
                // page also receives the source type and tag.
                fragments[p] = SupplierEvaluationFragment.newInstance(supplierInfo.getSupplierId());
                break;
            case 2:
                fragments[p] = SupplierDetailFragment.newInstance(supplierInfo.getSupplierId());
                break;
            default:
                DevUtil.e("zf", "SupplierPagerAdapter->getItem position error!");
                break;
        }
        return fragments[p];
    }

    /**
     * Only fragments created after this call see the new info; fragments already cached and still
     * attached keep the info they were built with.
     */
    public void setSupplierInfo(SupplierInfo supplierInfo) {
        this.supplierInfo = supplierInfo;
    }
}
