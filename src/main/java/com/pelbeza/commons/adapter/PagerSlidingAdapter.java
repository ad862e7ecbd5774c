/*
 * Feeds a view pager from a fixed array of tab descriptions that is given once at construction.
 * Each FragmentInfo keeps a title, a fragment class name, a context and an argument bundle. On
 * first request it builds the fragment with Fragment.instantiate and caches it. The title and the
 * page count come straight from that array.
 */
package com.pelbeza.commons.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PagerSlidingAdapter extends FragmentPagerAdapter {

    private final FragmentInfo[] fragmentInfos;

    public static FragmentInfo createTab(String title, String className, Context context, Bundle args){
        return new FragmentInfo(title,className,context,args);
    }

    /**
     * The title is a string resource id resolved through the context, and the class is reduced to
     * its name for Fragment.instantiate.
     */
    public static FragmentInfo createTab(int title, Class fragmentClass, Context context, Bundle args){
        return createTab(context.getString(title), fragmentClass.getName(),context,args);
    }

    public static FragmentInfo createTab(int title, Class fragmentClass, Context context){
        return createTab(context.getString(title), fragmentClass.getName(),context,null);
    }

    public PagerSlidingAdapter(FragmentManager fm, FragmentInfo... fragmentInfos) {
        super(fm);
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be between 0 and the array length minus one; anything else throws
        // ArrayIndexOutOfBoundsException.
        return fragmentInfos[position].title;
    }

    @Override
    public int getCount() {
        return fragmentInfos.length;
    }


    @Override
    public Fragment getItem(int position) {
        return fragmentInfos[position].getFragment();
    }

    public static class FragmentInfo{

        private Bundle bundle;
        private Context context;
        String title;
        private String className;
        private Fragment fragment;

        FragmentInfo(String title, String className, Context context, Bundle args){
            this.title=title;
            this.className = className;
            this.context=context;
            bundle=args;
        }

        /**
         * Repeated calls return the same instance. The bundle is given to the fragment only at
         * creation, so later changes to this FragmentInfo's arguments have no effect.
         */
        final Fragment getFragment() {
            if(fragment==null){
                fragment=Fragment.instantiate(context, className
                        ,bundle);
            }
            return fragment;
        }
    }
}
