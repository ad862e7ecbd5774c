package com.briteria.mobile.fragment;

import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.ShopEvaluation;
import com.briteria.mobile.pojo.ShopScore;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Handles the response for one page of evaluations and updates the list, the header and the state
 * panels.
 */
class SupplierEvaluationFragment$1 extends BriteriaCallback {
	final SupplierEvaluationFragment fragment;

	SupplierEvaluationFragment$1(final SupplierEvaluationFragment fragment_, Activity activity) {
		super(activity);
		fragment = fragment_;
	}

	@Override
	public void onBodyOk(ResponseBody body) {

		List<ShopEvaluation> results = body.getContentChildsAs("appraisalList", ShopEvaluation.class);
		ShopScore shopScore = body.getContentChildAs("score", ShopScore.class);
		int totalPages = body.getContentAsObject().optInt("pageAmount");

		// Page 1 replaces the list, as on the first load or a pull refresh. Later pages are
		// appended, and an empty later page leaves the list unchanged.
		if (1 == fragment.page) {
			fragment.evaluationAdapter.setItems(results);
		} else {
			if (!Arrays.isEmpty(results)) {
				fragment.evaluationAdapter.addItems(results);
			}
		}

		// Moves to the next page only while more pages remain. For example, with 3 pages, loading
		// page 2 sets page to 3. After page 3 loads, load-more turns off. A missing pageAmount
		// reads as 0 and disables load-more.
		if (fragment.page < totalPages) {
			fragment.refreshLayout.setEnableLoadMore(true);
			fragment.page++;
		} else {
			fragment.refreshLayout.setEnableLoadMore(false);
		}

		// The score header is filled only when the list has items. Otherwise the empty view
		// replaces the list.
		if (fragment.evaluationAdapter.getItems().size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.showScore(shopScore, body.getContentAsObject().optInt("total"));
			fragment.refreshLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.refreshLayout.setVisibility(View.GONE);
		}
		fragment.finishRefresh();
		fragment.viewLoading.setVisibility(View.GONE);
	}

	@Override
	public void handleError(ResponseBody body) {
		super.handleError(body);
		fragment.failed1TV.setText("据说请求数据不正确");
		fragment.failed2TV.setText("请稍后再试吧");
		// Server-reported errors and transport errors both end with the same failure panel.
		fragment.finishRefresh();
		fragment.showLoadFailed();
	}

	@Override
	protected void onError(RetrofitError error) {
		super.onError(error);
		// Network failures get their own message. Every other failure shares a generic one.
		if (error.isNetworkError()) {
			fragment.failed1TV.setText("网络异常");
			fragment.failed2TV.setText("请检查您手机的网络状况");
		} else {
			fragment.failed1TV.setText("据说这个页面挂掉了");
			fragment.failed2TV.setText("请稍后再试吧");
		}
		fragment.finishRefresh();
		fragment.showLoadFailed();
	}

}
