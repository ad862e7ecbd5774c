/*
 * Shows a supplier's customer evaluations as a paged list under a score header, and starts loading
 * only when the fragment first becomes visible to the user. On that first visible hint, setupViews
 * builds the header, adapter and refresh listeners, and the first request goes out.
 * EvaluationsCallback then fills or extends the adapter, advances the shared page counter, and
 * switches between the list, empty, loading and reload views. Pull-to-refresh resets page to 1,
 * load-more reuses the page already advanced, and the reload button retries the current page.
 * EvaluationHolder renders one evaluation with its first reply and up to three goods entries, and
 * expands the rest on demand.
 */
package com.briteria.mobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.EvaluationReply;
import com.briteria.mobile.pojo.GoodsEvaluation;
import com.briteria.mobile.pojo.ShopEvaluation;
import com.briteria.mobile.pojo.ShopScore;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.view.RefreshLayout;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Util;

import java.util.List;

import retrofit.RetrofitError;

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
    /**
     * 1-based number of the next page to request. The callback increments it only after a
     * successful response that reports more pages, so load-more and reload both ask for the page
     * after the last one received.
     */
    int page = 1;
    private int supplierId;
    /**
     * Makes setupViews and the first load run once; otherwise a second visible hint would add a
     * second header and new listeners.
     */
    private boolean needLoad = true;

    ModelAdapter<ShopEvaluation> evaluationAdapter;

    /**
     * The id goes into the arguments bundle, which the framework keeps across fragment recreation;
     * onViewCreated reads it back.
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
        // supplierId stays 0 until this runs, and loadEvaluations sends whatever value it holds.
        supplierId = getArguments().getInt(EXTRA_SUPPLIER_ID);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached; isAdded guards setupViews, which
        // needs getActivity and the injected views. The action is logged on every visible hint,
        // not only the first.
        if (isVisibleToUser && isAdded()) {
            if (needLoad) {
                needLoad = false;
                setupViews();
                loadEvaluations();
            }
            PaiLogClient.logAction("43002", "");
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Covers resuming a page that is already visible, where no hint change happens.
        if (getUserVisibleHint()) {
            PaiLogClient.logAction("43002", "");
        }
    }

    /**
     * Requests the current page for this supplier; EvaluationsCallback handles the result. Callers
     * adjust page beforehand: refresh sets 1, while load-more and reload keep the value the
     * callback last left.
     */
    final void loadEvaluations() {
        BriteriaApi.getRestClientV1_0().getShopEvaluation(this.supplierId, page, new EvaluationsCallback(this, getActivity()));
    }


    private void setupViews() {
        // The header is inflated without a parent and added as a non-selectable list header. Its
        // score views are cached here because showScore updates them on every successful load.
        View header = View.inflate(getActivity(), R.layout.include_evaluation_header, null);
        scoreStub = (ViewStub) header.findViewById(R.id.stub_score);
        scoreContainer = header.findViewById(R.id.llayout_score);
        totalScoreView = (TextView) header.findViewById(R.id.tv_score_value);
        ratingBar = (RatingBar) header.findViewById(R.id.shop_score);
        countView = (TextView) header.findViewById(R.id.tv_score_count);
        mLstv.addHeaderView(header, null, false);

        // The adapter builds one EvaluationHolder per row, using the layout named by its
        // ItemViewId.
        evaluationAdapter = new ModelAdapter<>(getActivity(), EvaluationHolder.class);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadListener(new LoadMoreListener(this));
        refreshLayout.attachListView(mLstv, evaluationAdapter);
        // Load-more stays off until a response reports more pages than the one just loaded.
        refreshLayout.setEnableLoadMore(false);
    }

    final void showScore(ShopScore shopScore, int total) {
        // An invalid score shows the placeholder from the stub instead of the score block
        if (1 == shopScore.getScoreIsValid()) {
            scoreContainer.setVisibility(View.VISIBLE);
            if (invalidScoreView != null) {
                invalidScoreView.setVisibility(View.GONE);
            }
        } else {
            // A ViewStub can inflate only once, so the inflated placeholder is cached and later
            // calls only toggle its visibility.
            if (invalidScoreView == null) {
                invalidScoreView = scoreStub.inflate();
            }
            invalidScoreView.setVisibility(View.VISIBLE);
            scoreContainer.setVisibility(View.GONE);
        }
        // Score text and stars are set in both branches, even while the score block is hidden.
        totalScoreView.setText(String.valueOf(shopScore.getTotalScore()));
        ratingBar.setRating(shopScore.getTotalScore());
        // total comes from the response's total field; for example, 25 is shown as （25） with
        // full-width parentheses.
        countView.setText(String.format("（%d）", total));
    }

    /**
     * Stops both the pull-to-refresh spinner and the load-more indicator, whichever one started
     * the request.
     */
    final void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
    }

    /**
     * Hides the list, loading and empty views so that only the reload panel shows; the callback
     * sets the panel's texts before calling this.
     */
    final void showLoadFailed() {
        refreshLayout.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the reload panel for the loading view and retries. page is left unchanged, so a failed
     * first load retries page 1 and a failed load-more retries the same next page.
     */
    @OnClick(R.id.btn_reload) void clickReLoad() {
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        loadEvaluations();
    }

    /**
     * Static nested class that reaches the fragment through an explicit reference; each of its
     * three outcomes ends with finishRefresh.
     */
    static class EvaluationsCallback extends BriteriaCallback {
        final SupplierEvaluationFragment fragment;

        EvaluationsCallback(final SupplierEvaluationFragment fragment, Activity activity) {
            super(activity);
            this.fragment = fragment;
        }

        @Override
        public void onBodyOk(ResponseBody body) {

            List<ShopEvaluation> results = body.getContentChildsAs("appraisalList", ShopEvaluation.class);
            ShopScore shopScore = body.getContentChildAs("score", ShopScore.class);
            // optInt yields 0 when pageAmount is absent, which turns load-more off below.
            int totalPages = body.getContentAsObject().optInt("pageAmount");

            // Page 1, from the first load or a pull-to-refresh, replaces the list. Later pages are
            // appended, and an empty later page leaves the list unchanged.
            if (1 == fragment.page) {
                fragment.evaluationAdapter.setItems(results);
            } else {
                if (!Arrays.isEmpty(results)) {
                    fragment.evaluationAdapter.addItems(results);
                }
            }

            // Example: with totalPages 3 and page 1, load-more is enabled and page becomes 2; once
            // page reaches 3, load-more is disabled and page stays at 3.
            if (fragment.page < totalPages) {
                fragment.refreshLayout.setEnableLoadMore(true);
                fragment.page++;
            } else {
                fragment.refreshLayout.setEnableLoadMore(false);
            }

            // Emptiness is judged on all accumulated items, not just this page, and the score
            // header is refreshed only when at least one evaluation exists.
            if (fragment.evaluationAdapter.getItems().size() > 0) {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.showScore(shopScore, body.getContentAsObject().optInt("total"));
                fragment.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.refreshLayout.setVisibility(View.GONE);
            }
            fragment.finishRefresh();
            // The loading view is hidden last, after the list or empty view has been chosen.
            fragment.viewLoading.setVisibility(View.GONE);
        }

        @Override
        public void handleError(ResponseBody body) {
            // Handles an error reported in the response body. The panel texts are set before
            // showLoadFailed makes the panel visible.
            super.handleError(body);
            fragment.failed1TV.setText("据说请求数据不正确");
            fragment.failed2TV.setText("请稍后再试吧");
            fragment.finishRefresh();
            fragment.showLoadFailed();
        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);
            // Network failures get a connectivity message; any other Retrofit error kind, such as
            // HTTP or conversion, gets a generic message.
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

    static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final SupplierEvaluationFragment fragment;

        RefreshListener(final SupplierEvaluationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Restarting at page 1 makes the callback replace the list instead of appending to it.
            fragment.page = 1;
            fragment.loadEvaluations();
        }

    }

    static class LoadMoreListener implements RefreshLayout.OnLoadListener {
        final SupplierEvaluationFragment fragment;

        LoadMoreListener(final SupplierEvaluationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoad() {
            // Uses page as already advanced by the last successful response, so it fetches the
            // next unread page.
            fragment.loadEvaluations();
        }

    }

    @ItemViewId(R.layout.include_evaluation)
    public static class EvaluationHolder extends ModelAdapter.ViewHolder<ShopEvaluation> {
        @InjectView(R.id.shop_score) RatingBar shopScore;
        @InjectView(R.id.tv_phone) TextView tvPhone;
        @InjectView(R.id.tv_comment) TextView tvComment;
        @InjectView(R.id.tv_comment_date) TextView tvCommentDate;
        @InjectView(R.id.tv_thank) TextView tvThank;
        @InjectView(R.id.llayout_custom_appraisal) View shopAppraisalView;
        @InjectView(R.id.llayout_can_delete) LinearLayout llContainer;
        /**
         * Set in init from the row's context, so rows must be created inside a
         * SupplierInfoActivity or the cast fails.
         */
        SupplierInfoActivity activity;
        private int paddingSmall;
        private int paddingLarge;

        @Override
        public void update(ShopEvaluation shopEvaluation, ModelAdapter<ShopEvaluation> adapter) {
            bind(shopEvaluation, adapter);
        }

        @Override public void init(View view) {
            super.init(view);
            activity = (SupplierInfoActivity) view.getContext();
            // Converted from dp once per holder: 10 dp for vertical padding and 16 dp for
            // horizontal.
            paddingSmall = Util.dip2px(activity, 10);
            paddingLarge = Util.dip2px(activity, 16);
        }

        public void bind(final ShopEvaluation shopEvaluation, ModelAdapter<ShopEvaluation> adapter) {
            shopScore.setRating(shopEvaluation.getScore());
            tvPhone.setText(shopEvaluation.getPhone());

            // Rows are recycled, so each optional view is set explicitly to VISIBLE or GONE in
            // both branches.
            if (TextUtils.isEmpty(shopEvaluation.getComment())) {
                tvComment.setVisibility(View.GONE);
            } else {
                tvComment.setText(shopEvaluation.getComment());
                tvComment.setVisibility(View.VISIBLE);
            }

            tvCommentDate.setText(shopEvaluation.getDate());
            tvThank.setVisibility(1 == shopEvaluation.getIsThanked() ? View.VISIBLE : View.GONE);

            // Clearing first discards the replies and goods of the item this recycled row showed
            // before.
            llContainer.removeAllViews();
            EvaluationReply reply = shopEvaluation.getFirstReply();
            if (reply != null && !TextUtils.isEmpty(reply.getComment())) {
                // When there is a reply, the bottom padding is dropped so the reply view sits
                // directly under the evaluation block.
                shopAppraisalView.setPadding(paddingLarge, paddingSmall, paddingLarge, 0);
                llContainer.addView(createReplyView(reply));
            } else {
                shopAppraisalView.setPadding(paddingLarge, paddingSmall, paddingLarge, paddingSmall);
            }
            List<GoodsEvaluation> goodsList = shopEvaluation.getGoodsAppraisal();
            if (!Arrays.isEmpty(goodsList)) {
                // At most three goods are shown until the "show more" view is clicked
                int count = goodsList.size() > 3 ? 3 : goodsList.size();
                // Example: with 5 goods, entries 0 to 2 are added, followed by the show-more view;
                // with 3 goods, all three are added and no show-more view.
                for (int i = 0; i < count; i++) {
                    addGoodsView(shopEvaluation.getGoodsAppraisal().get(i));
                }
                if (goodsList.size() > 3) {
                    View view = View.inflate(activity, R.layout.include_spread_evaluation, null);
                    view.setOnClickListener(new ShowMoreClickListener(this, goodsList));
                    llContainer.addView(view);
                }
            }
        }

        void addGoodsView(final GoodsEvaluation evaluation) {
            // Each goods entry begins with a divider inflated straight into the container, then
            // its header, then, if it has a comment, another divider and the comment block.
            View.inflate(activity, R.layout.line_horizontal, llContainer);
            View header = View.inflate(activity, R.layout.include_good_information, null);
            RatingBar ratingBar = (RatingBar) header.findViewById(R.id.shop_score);
            ratingBar.setRating(evaluation.getScore());
            TextView goodsNameTv = (TextView) header.findViewById(R.id.tv_goods_name);
            goodsNameTv.setText(evaluation.getGoodsName());
            // Clicking the goods header opens that item's details in the host activity.
            header.setOnClickListener(new GoodsClickListener(this, evaluation));

            llContainer.addView(header);

            if (!TextUtils.isEmpty(evaluation.getComment())) {
                View.inflate(activity, R.layout.line_horizontal, llContainer);
                View comment = View.inflate(activity, R.layout.include_good_comment, null);
                TextView tv = (TextView) comment.findViewById(R.id.tv_comment);
                tv.setText(evaluation.getComment());

                View tvCommentDate = comment.findViewById(R.id.tv_comment_date);
                // Goods comments hide their date; only the evaluation itself shows one. The thank
                // mark only needs turning on, because this comment view is freshly inflated.
                tvCommentDate.setVisibility(View.GONE);
                if (1 == evaluation.getIsThanked()) {
                    View thank = comment.findViewById(R.id.tv_thank);
                    thank.setVisibility(View.VISIBLE);
                }

                EvaluationReply reply = evaluation.getFirstReply();
                if (reply != null && !TextUtils.isEmpty(reply.getComment())) {
                    // Same padding rule as the evaluation block: no bottom padding when a reply
                    // follows.
                    comment.setPadding(paddingLarge, paddingSmall, paddingLarge, 0);
                    llContainer.addView(comment);
                    llContainer.addView(createReplyView(reply));
                } else {
                    comment.setPadding(paddingLarge, paddingSmall, paddingLarge, paddingSmall);
                    llContainer.addView(comment);
                }

            }
        }

        private View createReplyView(EvaluationReply reply) {
            View replyView = View.inflate(activity, R.layout.include_evaluation_reply, null);
            TextView replyTitle = (TextView) replyView.findViewById(R.id.tv_reply_dialog);
            // senderType 0 is labelled as a shop reply; any other value is labelled as a customer
            // reply.
            replyTitle.setText(reply.getSenderType() == 0 ? "店家回复:" : "顾客回复");
            TextView tvSenderDate = (TextView) replyView.findViewById(R.id.tv_reply_date);
            tvSenderDate.setText(reply.getDate());
            TextView replyContent = (TextView) replyView.findViewById(R.id.tv_reply_content);
            replyContent.setText(reply.getComment());
            return replyView;
        }

        static class ShowMoreClickListener implements View.OnClickListener {
            final EvaluationHolder holder;
            final List<GoodsEvaluation> goodsList;

            ShowMoreClickListener(final EvaluationHolder holder, final List<GoodsEvaluation> goodsList) {
                this.holder = holder;
                this.goodsList = goodsList;
            }

            /**
             * The show-more view is the container's last child because bind adds it after the
             * goods, so removing the last child removes it. Goods from index 3 onward are then
             * appended below the first three.
             */
            @Override
            public void onClick(View view) {
                // Replace the "show more" view with the remaining goods
                holder.llContainer.removeViewAt(holder.llContainer.getChildCount() - 1);
                for (int i = 3; i < goodsList.size(); i++) {
                    holder.addGoodsView(goodsList.get(i));
                }
            }
        }

        static class GoodsClickListener implements View.OnClickListener {
            final EvaluationHolder holder;
            final GoodsEvaluation evaluation;

            GoodsClickListener(final EvaluationHolder holder, final GoodsEvaluation evaluation) {
                this.holder = holder;
                this.evaluation = evaluation;
            }

            @Override
            public void onClick(View view) {
                // Passes the goods id to the activity captured in the holder's init.
                holder.activity.openGoodsDetail(evaluation.getGoodsId());
            }
        }
    }
}
