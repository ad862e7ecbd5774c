/*
 * Loads the appraisal of one order and shows it read-only: express and shop ratings with their
 * comments, then one inflated row per rated item. onCreate reads order_id and calls loadAppraisal.
 * loadAppraisal shows loading, then either binds the result and shows content, or shows an error
 * page whose text depends on the kind of failure. onRetry runs the same load again.
 */
package com.briteria.mobile.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Appraisal;
import com.briteria.mobile.pojo.Appraisal.GoodsScore;

import java.util.List;

import retrofit.RetrofitError;

public class OrderEvaluatedActivity extends BaseToolBarActivity {
  @InjectView(R.id.delivery_grade) RatingBar deliveryScore;
  @InjectView(R.id.express_op) TextView expressEvaluationTV;
  @InjectView(R.id.ratingBar_shop) RatingBar ratingBarShop;
  @InjectView(R.id.shop_op) TextView shopEvaluation;
  @InjectView(R.id.goodsContainer) LinearLayout goodsContainer;

  private int orderId;

  Appraisal appraisal;

  public static Intent createIntent(Context ctx, int orderId) {
    return new Intent(ctx, OrderEvaluatedActivity.class).putExtra("order_id", orderId);
  }

  @Override protected int getLayoutId() {
    return R.layout.oop_order_detail_evaluated;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    orderId = getIntentExtras().getInt("order_id");
    setTitle("订单评价");
    loadAppraisal();
  }

  private void loadAppraisal() {
    showLoading();
    BriteriaApi.getRestClientV1_0().getOrderApprasial(orderId, new BriteriaCallback(this) {
      @Override public void onBodyOk(ResponseBody responseBody) {
        // The appraisal is read from the appraisal child of the response content. bindAppraisal
        // dereferences it and its goods list directly.
        appraisal = responseBody.getContentChildAs("appraisal", Appraisal.class);
        bindAppraisal();
        showContent();
      }

      @Override public void handleError(ResponseBody body) {
        super.handleError(body);
        showError();
        errorTitle.setText("据说请求数据不正确");
        errorSubtitle.setText("请稍后再试吧");
      }

      @Override protected void onError(RetrofitError e) {
        super.onError(e);
        showError();
        // Network failures ask the user to check connectivity; any other error gets a generic
        // server message.
        if (e.isNetworkError()) {
          errorTitle.setText("网络异常");
          errorSubtitle.setText("请检查您手机的网络状况");
        } else {
          errorTitle.setText("据说这个页面挂掉了");
          errorSubtitle.setText("请稍后再试吧");
        }
      }
    });
  }

  @Override protected void onRetry() {
    super.onRetry();
    loadAppraisal();
  }

  final void bindAppraisal() {
    deliveryScore.setRating(appraisal.getExpressScore());
    // An empty comment leaves the layout's default text in place.
    if (!TextUtils.isEmpty(appraisal.getExpressComment())) {
      expressEvaluationTV.setText(appraisal.getExpressComment());
    }

    ratingBarShop.setRating(appraisal.getShopScore());
    if (!TextUtils.isEmpty(appraisal.getComment())) {
      shopEvaluation.setText(appraisal.getComment());
    }

    // Clearing first keeps a retry from appending a second set of goods rows.
    goodsContainer.removeAllViews();
    List<GoodsScore> goodsScoreList = appraisal.getGoodsScore();
    for (GoodsScore score : goodsScoreList) {
      View view = View.inflate(getActivity(), R.layout.v_order_detail_goods_appraisal, null);
      TextView textView = (TextView) view.findViewById(R.id.goodsName);
      textView.setText(score.getName());
      RatingBar goodsScore = (RatingBar) view.findViewById(R.id.goodsScore);
      goodsScore.setRating(score.getScore());

      // An item scored 4 with no comment still gets a row with its name and 4 stars. Only its
      // comment view is left unset.
      if (!TextUtils.isEmpty(score.getComment())) {
        TextView goodsComment = (TextView) view.findViewById(R.id.goodsComment);
        goodsComment.setText(score.getComment());
      }
      goodsContainer.addView(view);
    }
  }
}
