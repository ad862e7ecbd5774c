/*
 * Click listener that passes each click on its view to the holder's toggleActivities, expanding or
 * collapsing the activity list.
 */
package com.briteria.mobile.adapter;

import android.view.View;

final class SupplierHolder$$ViewInjector$1 implements View.OnClickListener {
    final SupplierHolder target;

    SupplierHolder$$ViewInjector$1(SupplierHolder holder) {
        this.target = holder;
    }

    @Override
    public void onClick(View view) {
        this.target.toggleActivities();
    }
}
