package com.briteria.mobile.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class SupplierEvaluationFragment$2 implements SwipeRefreshLayout.OnRefreshListener {
	final SupplierEvaluationFragment fragment;

	SupplierEvaluationFragment$2(final SupplierEvaluationFragment fragment_) {
		fragment = fragment_;
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response replace the list instead of appending to it.
		fragment.page = 1;
		fragment.loadEvaluations();
	}

}
