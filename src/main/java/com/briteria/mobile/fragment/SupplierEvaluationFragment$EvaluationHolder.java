package com.briteria.mobile.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.pojo.EvaluationReply;
import com.briteria.mobile.pojo.GoodsEvaluation;
import com.briteria.mobile.pojo.ShopEvaluation;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Util;

import java.util.List;

@ItemViewId(R.layout.include_evaluation)
public class SupplierEvaluationFragment$EvaluationHolder extends ModelAdapter.ViewHolder<ShopEvaluation> {
	@InjectView(R.id.shop_score) RatingBar shopScore;
	@InjectView(R.id.tv_phone) TextView tvPhone;
	@InjectView(R.id.tv_comment) TextView tvComment;
	@InjectView(R.id.tv_comment_date) TextView tvCommentDate;
	@InjectView(R.id.tv_thank) TextView tvThank;
	@InjectView(R.id.llayout_custom_appraisal) View shopAppraisalView;
	@InjectView(R.id.llayout_can_delete) LinearLayout llContainer;
	SupplierInfoActivity activity;
	private int paddingSmall;
	private int paddingLarge;

	@Override
	public void update(ShopEvaluation o, ModelAdapter<ShopEvaluation> adapter) {
		bind((ShopEvaluation) o, adapter);
	}

	@Override public void init(View view) {
		super.init(view);
		// The row must be hosted by a SupplierInfoActivity. Any other context makes this cast
		// throw.
		activity = (SupplierInfoActivity) view.getContext();
		// Converted once per holder so that bind does not recompute 10dp and 16dp for every row.
		paddingSmall = Util.dip2px(activity, 10);
		paddingLarge = Util.dip2px(activity, 16);
	}

	public void bind(final ShopEvaluation shopEvaluation, ModelAdapter<ShopEvaluation> arrayAdapter) {
		shopScore.setRating(shopEvaluation.getScore());
		tvPhone.setText(shopEvaluation.getPhone());

		if (TextUtils.isEmpty(shopEvaluation.getComment())) {
			tvComment.setVisibility(View.GONE);
		} else {
			tvComment.setText(shopEvaluation.getComment());
			tvComment.setVisibility(View.VISIBLE);
		}

		tvCommentDate.setText(shopEvaluation.getDate());
		tvThank.setVisibility(1 == shopEvaluation.getIsThanked() ? View.VISIBLE : View.GONE);

		// Holders are reused across rows, so the replies, goods and "show more" view from the
		// previous item must be removed first.
		llContainer.removeAllViews();
		EvaluationReply reply = shopEvaluation.getFirstReply();
		if (reply != null && !TextUtils.isEmpty(reply.getComment())) {
			// The bottom padding is dropped when a reply follows, so the reply sits directly under
			// the comment.
			shopAppraisalView.setPadding(paddingLarge, paddingSmall, paddingLarge, 0);
			llContainer.addView(createReplyView(reply));
		} else {
			shopAppraisalView.setPadding(paddingLarge, paddingSmall, paddingLarge, paddingSmall);
		}
		List<GoodsEvaluation> goodsList = shopEvaluation.getGoodsAppraisal();
		if (!Arrays.isEmpty(goodsList)) {
			// At most three goods are shown until the "show more" view is clicked
			int count = goodsList.size() > 3 ? 3 : goodsList.size();
			for (int i = 0; i < count; i++) {
				addGoodsView(shopEvaluation.getGoodsAppraisal().get(i));
			}
			if (goodsList.size() > 3) {
				View view = View.inflate(activity, R.layout.include_spread_evaluation, null);
				view.setOnClickListener(new SupplierEvaluationFragment$EvaluationHolder$1(this, goodsList));
				llContainer.addView(view);
			}
		}
	}

	/**
	 * Appends one goods row to llContainer with a divider above it. If the goods has a comment, a
	 * second divider, the comment and any reply follow.
	 */
	void addGoodsView(final GoodsEvaluation evaluation) {
		// Passing llContainer as the root attaches the divider directly, so it comes before the
		// header added below.
		View.inflate(activity, R.layout.line_horizontal, llContainer);
		View header = View.inflate(activity, R.layout.include_good_information, null);
		RatingBar ratingBar = (RatingBar) header.findViewById(R.id.shop_score);
		ratingBar.setRating(evaluation.getScore());
		TextView goodsNamTv = (TextView) header.findViewById(R.id.tv_goods_name);
		goodsNamTv.setText(evaluation.getGoodsName());
		header.setOnClickListener(new SupplierEvaluationFragment$EvaluationHolder$2(this, evaluation));

		llContainer.addView(header);

		if (!TextUtils.isEmpty(evaluation.getComment())) {
			View.inflate(activity, R.layout.line_horizontal, llContainer);
			View comment = View.inflate(activity, R.layout.include_good_comment, null);
			TextView tv = (TextView) comment.findViewById(R.id.tv_comment);
			tv.setText(evaluation.getComment());

			View tvCommentDate = comment.findViewById(R.id.tv_comment_date);
			// A per-goods comment never shows a date.
			tvCommentDate.setVisibility(View.GONE);
			// The thank view is shown only when the flag is exactly 1. The freshly inflated
			// comment view needs no reset.
			if (1 == evaluation.getIsThanked()) {
				View thank = comment.findViewById(R.id.tv_thank);
				thank.setVisibility(View.VISIBLE);
			}

			EvaluationReply reply = evaluation.getFirstReply();
			if (reply != null && !TextUtils.isEmpty(reply.getComment())) {
				// When a reply follows, the comment view is added first and its bottom padding is
				// dropped, so the reply sits under it.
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
		TextView replayTitle = (TextView) replyView.findViewById(R.id.tv_reply_dialog);
		// A senderType of 0 uses the shop label. Every other value uses the customer label.
		replayTitle.setText(reply.getSenderType() == 0 ? "店家回复:" : "顾客回复");
		TextView tvSenderDate = (TextView) replyView.findViewById(R.id.tv_reply_date);
		tvSenderDate.setText(reply.getDate());
		TextView replyContent = (TextView) replyView.findViewById(R.id.tv_reply_content);
		replyContent.setText(reply.getComment());
		return replyView;
	}
}
