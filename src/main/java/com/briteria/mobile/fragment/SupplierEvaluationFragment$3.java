package com.briteria.mobile.fragment;

import com.briteria.mobile.view.RefreshLayout;

class SupplierEvaluationFragment$3 implements RefreshLayout.OnLoadListener {
	final SupplierEvaluationFragment fragment;

	SupplierEvaluationFragment$3(final SupplierEvaluationFragment fragment_) {
		fragment = fragment_;
	}

	@Override
	public void onLoad() {
		// Uses the page value that the last successful response already advanced.
		fragment.loadEvaluations();
	}

}
