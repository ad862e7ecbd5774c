/*
 * Lets the user rate an order. It loads the order's appraisable goods, shows them as pages in a
 * pager, and collects courier, shop and goods ratings in public fields; goodsScores keys are used
 * as pager positions. The toolbar button saves the current page, counts the filled ratings and
 * shows a confirmation overlay. Finish then runs submitEvaluation, which blocks comments that have
 * no score, sends only the scored items, and closes the screen.
 */
package com.briteria.mobile.activity.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.adapter.EvaluateOrderPagerAdapter;
import com.briteria.mobile.fragment.EvaluateOrderFragment;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.AppraisalGoods;
import com.briteria.mobile.pojo.GoodsScoreInfo;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * 订单评价。
 */
public class EvaluateOrderActivity extends BaseToolBarActivity {

	/**
	 * onCreate reads the order id back; Bundle.getInt gives 0 if the extra is absent.
	 */
	public static Intent newIntent(Context context, int orderId) {
		return new Intent(context, EvaluateOrderActivity.class).putExtra("order_id", orderId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_evaluate;
	}

	@InjectView(R.id.vp_evaluate)
	ViewPagerFixed pagerEvaluate;
	@InjectView(R.id.ll_complete)
	LinearLayout completeLL;
	@InjectView(R.id.fl_finish_evaluate)
	View finishEvaluateFL;
	@InjectView(R.id.tv_evaluate_progress)
	TextView evaluateProgressTV;

	/**
	 * Set in addFinishButton; the page listener hides it on the last page.
	 */
	TextView nextButton;

	private int orderId;
	List<AppraisalGoods> appraisalGoods;
	EvaluateOrderPagerAdapter pagerAdapter;
	//收集页面结果
	public String courierComment;
	public int courierScore;
	public int shopScore;
	public String shopComment;
	//收集商品的评价
	public SparseArray<GoodsScoreInfo> goodsScores;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntentExtras().getInt("order_id");
		setTitle("订单评价");
		// Created before loading so the map exists before any page saves into it.
		goodsScores = new SparseArray<>();
		loadGoods();
	}

	private void loadGoods() {
		// The loading state switches to content or to an error view from the callback.
		showLoading();
		BriteriaApi.getRestClientV1_0().getAppraisalGoods(orderId,
				new BriteriaCallback(getActivity()) {
					@Override
					public void onBodyOk(
							ResponseBody body) {
						appraisalGoods = body
								.getContentChildsAs(
										"appraisableGoods",
										AppraisalGoods.class);
						// An order with nothing to rate closes the screen instead of showing an
						// empty pager.
						if (appraisalGoods
								.isEmpty()) {
							EvaluateOrderActivity.this
									.finish();
						} else {
							// The button is added before the pager is set up because the page
							// listener reads nextButton.
							addFinishButton();
							setupPager();
							EvaluateOrderActivity.this
									.showContent();
						}
					}

					@Override
					public void handleError(
							ResponseBody body) {
						super.handleError(body);
						EvaluateOrderActivity.this
								.showError();
						EvaluateOrderActivity.this.errorTitle
								.setText("据说请求数据不正确");
						EvaluateOrderActivity.this.errorSubtitle
								.setText("请稍后再试吧");
					}

					@Override
					protected void onError(
							RetrofitError error) {
						super.onError(error);
						EvaluateOrderActivity.this
								.showError();
						// Network failures get their own message; any other failure gets a generic
						// one.
						if (error.isNetworkError()) {
							EvaluateOrderActivity.this.errorTitle
									.setText("网络异常");
							EvaluateOrderActivity.this.errorSubtitle
									.setText("请检查您手机的网络状况");
						} else {
							EvaluateOrderActivity.this.errorTitle
									.setText("据说这个页面挂掉了");
							EvaluateOrderActivity.this.errorSubtitle
									.setText("请稍后再试吧");
						}
					}
				});
	}

	@Override
	protected void onRetry() {
		// Retry repeats the whole load.
		loadGoods();
	}

	final void addFinishButton() {
		nextButton = addToolbarButton("结束评价", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EvaluateOrderFragment fragment = (EvaluateOrderFragment) pagerAdapter
						.getItem(pagerEvaluate
								.getCurrentItem());
				// Store the current page's input before counting
				fragment.saveScore();

				// One point each for a courier score above 0, a shop score above 0 and every goods
				// entry with a score above 0.
				int appraisalCount = 0;
				if (courierScore > 0) {
					appraisalCount++;
				}
				if (shopScore > 0) {
					appraisalCount++;
				}
				for (int i = 0; i < goodsScores.size(); i++) {
					if(goodsScores.valueAt(i).getGoods_score()>0){
						appraisalCount++;
					}
				}

				//分别设置颜色
				StringBuilder sb = new StringBuilder("你已填写了 ");
				// Offsets are taken before and after each number so the spans cover the number
				// plus 条. The prefix is 6 characters, so a count of 2 gives the span 6 to 8.
				int appraisal = sb.length();
				sb.append(appraisalCount).append("条");
				int appraisalEnd = sb.length();
				sb.append(" 评价哦~\n还有 ");
				int unAppraisal = sb.length();
				// Unfilled is the page count minus the filled count: 4 pages with 3 ratings shows
				// 1.
				sb.append( pagerAdapter.getCount()-appraisalCount).append("条");
				int unAppraisalEnd = sb.length();
				sb.append(" 评价未填写");
				SpannableString highlights = new SpannableString(sb.toString());
				// With the dip flag set to true, the size is 17 dp rather than 17 pixels.
				highlights.setSpan(new AbsoluteSizeSpan(17, true), appraisal, appraisalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体的绝对尺寸
				highlights.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_emphasis)), appraisal, appraisalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				highlights.setSpan(new AbsoluteSizeSpan(17, true), unAppraisal, unAppraisalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				highlights.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_emphasis)), unAppraisal, unAppraisalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				evaluateProgressTV.setText(highlights);
				// The overlay waits for tv_finish or tv_continue.
				finishEvaluateFL.setVisibility(View.VISIBLE);
			}
		});
		nextButton.setTextColor(getResources().getColor(R.color.red));
	}

	final void setupPager() {
		pagerAdapter = new EvaluateOrderPagerAdapter(getSupportFragmentManager(), appraisalGoods);
		pagerEvaluate.setAdapter(pagerAdapter);
		pagerEvaluate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The end button is hidden on the last page and shown again on any other.
				if (position == pagerAdapter.getCount() - 1) {
					nextButton.setVisibility(View.GONE);
				} else {
					nextButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void goToNextPage() {
		int currentItem = pagerEvaluate.getCurrentItem();
		// ViewPager clamps an index past the end, so on the last page this call stays where it is.
		if (currentItem < pagerAdapter.getCount()) {
			pagerEvaluate.setCurrentItem(currentItem + 1);
		}
	}

	public void submitEvaluation() {
		// A comment without a score blocks submission and sends the user back to the courier page
		// at index 0.
		if (courierScore == 0 && !TextUtils.isEmpty(courierComment)) {
			Toasts.longToastWarn(this, "请给配送服务评个分吧");
			pagerEvaluate.setCurrentItem(0);
			return;
		}

		for (int i = 0; i < goodsScores.size(); i++) {
			GoodsScoreInfo goodsScoreInfo = goodsScores.valueAt(i);
			if (goodsScoreInfo.getGoods_score()==0&&!TextUtils.isEmpty(goodsScoreInfo.getComment())) {  // 没有评分但是有评论
				// The map key is the page of that item, so the pager jumps straight to it.
				int position = goodsScores.keyAt(i);
				Toasts.longToastWarn(this, "您还没有给该商品评分呢");
				pagerEvaluate.setCurrentItem(position);
				return;
			}
		}

		if (shopScore == 0 && !TextUtils.isEmpty(shopComment)) {
			Toasts.longToastWarn(this, "请给店铺评个分吧");
			// The count is past the last index, so ViewPager clamps it and lands on the last page.
			pagerEvaluate.setCurrentItem(pagerAdapter.getCount());
			return;
		}

		// Goods with a comment but no score were rejected above, so only scored goods are sent.
		final List<GoodsScoreInfo> goodsScoreInfos = new ArrayList<>();  // 加入有评分的
		for (int i = 0; i < goodsScores.size(); i++) {
			if(goodsScores.valueAt(i).getGoods_score()>0){
				goodsScoreInfos.add(goodsScores.valueAt(i));
			}
		}

		// When nothing is rated, the screen closes without making a request.
		if (courierScore == 0 && shopScore == 0 && goodsScoreInfos.size() == 0) {
			finish();
			return;
		}

		final ProgressDialog progressDialog = WaitDialogs.create(EvaluateOrderActivity.this);
		// The goods ratings go to the server as a single JSON array string.
		BriteriaApi.getRestClientV2_0().addOrderAppraisal(orderId, courierScore, courierComment,
				shopScore ,shopComment,
				JSON.toJSONString(goodsScoreInfos),
				new BriteriaCallback(EvaluateOrderActivity.this,
						progressDialog, true) {
					@Override
					public void onBodyOk(ResponseBody body) {
						// Shows the completion view, then closes the screen 2000 ms later.
						pagerEvaluate.setVisibility(View.GONE);
						completeLL.setVisibility(View.VISIBLE);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								EvaluateOrderActivity.this.finish();
							}
						}, 2000);
					}
				});
	}

	@OnClick(R.id.tv_finish)
	void onFinishClick() {
		// The overlay is hidden first, so a failed check leaves the user looking at the page it
		// jumped to.
		finishEvaluateFL.setVisibility(View.GONE);
		submitEvaluation();
	}

	@OnClick(R.id.tv_continue)
	void onContinueClick() {
		finishEvaluateFL.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back closes the overlay first; only a second press leaves the screen.
		if (finishEvaluateFL.getVisibility() == View.VISIBLE) {
			finishEvaluateFL.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

}
