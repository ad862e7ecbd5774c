/*
 * Binds the name and detail text views of one search-result row into a SearchAddressViewHolder,
 * and reset clears those two references.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class AddDetailedAddressActivity$SearchAddressViewHolder$$ViewInjector {
    public static void inject(Finder finder, AddDetailedAddressActivity.SearchAddressViewHolder target, Object source) {
        View view;
        // Both lookups are required, so a row layout without either id fails as soon as the row is
        // bound.
        view = finder.findRequiredView(source, R.id.tv_address_name, "field 'mAddressNameTv'");
        target.mAddressNameTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'mAddressDetailTv'");
        target.mAddressDetailTv = (TextView) view;
    }

    public static void reset(AddDetailedAddressActivity.SearchAddressViewHolder target) {
        target.mAddressNameTv = null;
        target.mAddressDetailTv = null;
    }
}
