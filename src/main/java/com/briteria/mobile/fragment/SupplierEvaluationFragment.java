package com.briteria.mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.briteria.mobile.R;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.pojo.ShopEvaluation;
import com.briteria.mobile.pojo.ShopScore;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.view.RefreshLayout;
import com.pelbeza.commons.adapter.ModelAdapter;

public class SupplierEvaluationFragment extends BaseFragment {
    private static final String EXTRA_SUPPLIER_ID = "supplier_id";
    @InjectView(R.id.refresh_layout) RefreshLayout refreshLayout;
    @InjectView(R.id.lstv) ListView mLstv;
    @InjectView(R.id.empty_view) TextView emptyView;
    @InjectView(R.id.view_loading) LinearLayout viewLoading;
    @InjectView(R.id.view_reload) LinearLayout viewReload;
    @InjectView(R.id.failed1) TextView failed1TV;
    @InjectView(R.id.failed2) TextView failed2TV;
    private TextView totalScoreView;
    private RatingBar ratingBar;
    private TextView countView;
    private View scoreContainer;
    private ViewStub scoreStub;
    private View invalidScoreView;
    int page = 1;
    private int supplierId;
    private boolean needLoad = true;

    ModelAdapter<ShopEvaluation> evaluationAdapter;

    /**
     * Creates the fragment with the supplier id stored in its arguments, where onViewCreated reads
     * it back.
     */
    public static SupplierEvaluationFragment newInstance(int supplierId) {
        SupplierEvaluationFragment evaluationFragment = new SupplierEvaluationFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SUPPLIER_ID, supplierId);
        evaluationFragment.setArguments(args);
        return evaluationFragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_supplier_evaluation;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before any load, because loadEvaluations sends supplierId with the
        // request.
        supplierId = getArguments().getInt(EXTRA_SUPPLIER_ID);
    }

    /**
     * The list loads only the first time the page becomes visible while attached. needLoad stays
     * true on an early call, so a later visible call still does the setup.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            if (needLoad) {
                // Cleared before setupViews so the header is added and the listeners are installed
                // only once.
                needLoad = false;
                setupViews();
                loadEvaluations();
            }
            PaiLogClient.logAction("43002", "");
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Logs the same action when the fragment resumes while it is the visible page.
        if (getUserVisibleHint()) {
            PaiLogClient.logAction("43002", "");
        }
    }

    /**
     * Requests the current page. The callback moves page forward after a successful response, so
     * repeated calls walk through the pages.
     */
    final void loadEvaluations() {
        BriteriaApi.getRestClientV1_0().getShopEvaluation(this.supplierId, page, new SupplierEvaluationFragment$1(this, getActivity()));
    }


    /**
     * Builds the list header and wires the refresh layout. It must run once, because each call
     * would add another header to mLstv.
     */
    private void setupViews() {
        View header = View.inflate(getActivity(), R.layout.include_evaluation_header, null);
        scoreStub = (ViewStub) header.findViewById(R.id.stub_score);
        scoreContainer = header.findViewById(R.id.llayout_score);
        totalScoreView = (TextView) header.findViewById(R.id.tv_score_value);
        ratingBar = (RatingBar) header.findViewById(R.id.shop_score);
        countView = (TextView) header.findViewById(R.id.tv_score_count);
        mLstv.addHeaderView(header, null, false);

        evaluationAdapter = new ModelAdapter<>(getActivity(), SupplierEvaluationFragment$EvaluationHolder.class);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new SupplierEvaluationFragment$2(this));
        refreshLayout.setOnLoadListener(new SupplierEvaluationFragment$3(this));
        refreshLayout.attachListView(mLstv, evaluationAdapter);
        // Load-more stays off until a response reports that more pages exist.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Fills the header score block. total is shown in full-width parentheses, so 12 becomes
     * "（12）".
     */
    final void showScore(ShopScore shopScore, int total) {
        // An invalid score shows the placeholder from the stub instead of the score block
        if (1 == shopScore.getScoreIsValid()) {
            scoreContainer.setVisibility(View.VISIBLE);
            if (invalidScoreView != null) {
                invalidScoreView.setVisibility(View.GONE);
            }
        } else {
            if (invalidScoreView == null) {
                invalidScoreView = scoreStub.inflate();
            }
            invalidScoreView.setVisibility(View.VISIBLE);
            scoreContainer.setVisibility(View.GONE);
        }
        // Text and rating are set in both branches, so the hidden score block is already filled if
        // a later response marks the score valid.
        totalScoreView.setText(String.valueOf(shopScore.getTotalScore()));
        ratingBar.setRating(shopScore.getTotalScore());
        countView.setText(String.format("（%d）", total));
    }

    /**
     * Both indicators are stopped because either a pull refresh or a load-more may have started
     * the request.
     */
    final void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
    }

    /**
     * Hides every other state panel so that only the reload panel shows.
     */
    final void showLoadFailed() {
        refreshLayout.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }

    /**
     * Retries with the current page value, which is unchanged after a failed request.
     */
    @OnClick(R.id.btn_reload) void clickReLoad() {
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        loadEvaluations();
    }

}
