/*
 * One page of a multi-page order evaluation: position 0 rates the courier, the last position (size
 * - 1) rates the shop, and each page between rates one goods item. A page writes its star rating
 * and trimmed comment into fields of the hosting EvaluateOrderActivity when it stops being
 * visible, and the last page also does so before asking the activity to submit.
 */
package com.briteria.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.view.CircleImageView;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.order.EvaluateOrderActivity;
import com.briteria.mobile.pojo.AppraisalGoods;
import com.briteria.mobile.pojo.GoodsScoreInfo;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.SoftInputUtil;

public class EvaluateOrderFragment extends BaseFragment {

    /**
     * Zero-based page index; together with size it picks which kind of page this is and where its
     * score is saved.
     */
    private int position;
    private int size;
    private AppraisalGoods goods;

    @InjectView(R.id.logo_iv)
    CircleImageView logo;

    @InjectView(R.id.tv_goods_name)
    TextView tvGoodsName;

    @InjectView(R.id.tv_notice)
    TextView tvNotice;

    @InjectView(R.id.ratingBar)
    RatingBar ratingBar;

    @InjectView(R.id.edt_evaluate)
    EditText edtEvaluate;

    @InjectView(R.id.tv_bottom)
    TextView tvBottom;

    @InjectView(R.id.page_number)
    TextView pageTV;

    @InjectView(R.id.tip_iv)
    ImageView tipIV;

    public static EvaluateOrderFragment newInstance(int position, int size) {
        return newInstance(position, size, null);
    }

    /**
     * goods is optional; when null, appraisal_goods is left out of the bundle and onCreate reads
     * it back as null.
     */
    public static EvaluateOrderFragment newInstance(int position, int size, AppraisalGoods goods) {
        EvaluateOrderFragment fragment = new EvaluateOrderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("size", size);
        if (goods != null) {
            args.putParcelable("appraisal_goods", goods);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        size = getArguments().getInt("size");
        goods = getArguments().getParcelable("appraisal_goods");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Position 0 is checked first, so with size 1 the single page is set up as the courier
        // page and its button keeps its default label.
        if (position == 0) {
            logo.setImageResource(R.mipmap.ic_evaluate_courier);
            tvGoodsName.setVisibility(View.GONE);
            tvNotice.setText("您觉得配送服务怎么样?");
            edtEvaluate.setHint("非常期待你的反馈");
            tipIV.setVisibility(View.GONE);
        } else if (position == size - 1) {
            logo.setImageResource(R.mipmap.ic_evaluate_shop);
            tvGoodsName.setVisibility(View.GONE);
            tvNotice.setText("商家总体服务几颗星?");
            tvBottom.setText("提交评价");
            edtEvaluate.setHint("还有什么要说, 尽管说");
        } else {
            if (goods != null) {
                tvGoodsName.setText(goods.getName());
                if (!TextUtils.isEmpty(goods.getImage())) {
                    int imageWidthPx = getActivity().getResources().getDimensionPixelOffset(R.dimen.evaluate_goods_img_width);
                    // The image is requested through URL query parameters sized to the
                    // evaluate_goods_img_width dimension, e.g. 120 px gives
                    // ...?imageView2/0/w/120/format/jpg.
                    String url = String.format("%s?imageView2/0/w/%d/format/jpg", goods.getImage(), imageWidthPx);
                    Picasso.with(getActivity())
                            .load(url)
                            .placeholder(R.mipmap.ic_goods_placeholder)
                            .error(R.mipmap.ic_goods_placeholder)
                            .into(logo);
                }
            }
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The comment box appears once a non-zero rating is set; setting the rating back
                // to 0 does not hide it.
                if (rating > 0) {
                    edtEvaluate.setVisibility(View.VISIBLE);
                }
            }
        });
        // The page counter is one-based, e.g. position 2 of size 5 shows 3/5.
        pageTV.setText(String.format("%d/%d", position + 1, size));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps this from running before the fragment is attached, when there is no
        // activity or view yet; saving as the page is hidden records the input as the user leaves
        // it.
        if (isAdded() && !isVisibleToUser) {
            saveScore();
        }
    }

    public void saveScore() {
        EvaluateOrderActivity activity = (EvaluateOrderActivity) getActivity();
        if (position == 0) {
            // The cast truncates the float rating, e.g. 3.5 stars saves 3.
            activity.courierScore = (int) ratingBar.getRating();
            activity.courierComment = edtEvaluate.getText().toString().trim();
        } else if (position == size - 1) {
            activity.shopScore = (int) ratingBar.getRating();
            activity.shopComment = edtEvaluate.getText().toString().trim();
        } else {
            // goodsScores is keyed by page position; an existing entry is updated in place, so
            // revisiting a page overwrites its earlier score.
            GoodsScoreInfo info = activity.goodsScores.get(position);
            if (info != null) {
                info.setComment(edtEvaluate.getText().toString().trim());
                info.setGoods_score((int) ratingBar.getRating());
            } else {
                activity.goodsScores.put(position, new GoodsScoreInfo(goods.getGoodsId(), (int) ratingBar.getRating(), edtEvaluate.getText().toString().trim()));
            }
        }
    }

    @OnClick(R.id.tv_bottom)
    void onSubmitClick() {
        // Submitting happens while the page is still visible, so the save on hiding has not run
        // yet and must be done here before submitEvaluation reads the activity's fields.
        if (position == size - 1) {
            saveScore();
            ((EvaluateOrderActivity) getActivity()).submitEvaluation();
        } else {
            ((EvaluateOrderActivity) getActivity()).goToNextPage();
        }
    }

    @OnClick(R.id.close_keyboard)
    void onCloseKeyboardClick() {
        SoftInputUtil.closeSoftInput(edtEvaluate);
    }
}
