/*
 * RecyclerView adapter whose rows always run in this order: header, goods, evaluation title,
 * evaluations, footer. init adds a scroll listener that keeps the total scroll in a field and
 * drives the header offset and the callback. setData fills the rows. Binding the footer while more
 * pages exist asks for the next one, and the loading flag blocks further requests until
 * addEvaluations or onLoadMoreFailed reports back.
 */
package com.briteria.mobile.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briteria.mobile.R;
import com.briteria.mobile.pojo.Goods;
import com.briteria.mobile.pojo.GoodsEvaluation;
import com.briteria.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods detail list: a parallax header, the goods with its count buttons, the evaluations and
 * a footer. Scrolling moves the header at half speed and is reported to OnParallaxScroll; when the
 * footer shows while more evaluations exist, onReachBottom asks for them.
 */
public class GoodsDetailParallaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values 0 to 2 also serve as adapter positions, so getItemViewType returns positions below 3
     * unchanged.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_EVALUATION = 3;
    private static final int TYPE_FOOTER = 4;

    private Activity activity;
    private View header;
    private View priceRow;
    private OnParallaxScroll onParallaxScroll;
    private OnClickEvent onClickEvent;
    /**
     * Running sum of vertical scroll in pixels since init; nothing resets it.
     */
    private int scrolled;

    private int count;
    private boolean canOrder;
    private Goods goods;
    private int total;
    private final List<GoodsEvaluation> evaluations = new ArrayList<>();
    private boolean hasMore;
    private boolean loading;
    private boolean loadFailed;

    /**
     * Must run before the adapter creates views, since it supplies the activity used to inflate
     * rows and the header shown at position 0.
     */
    public void init(Activity activity, View header, final RecyclerView recyclerView) {
        this.activity = activity;
        this.header = header;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                scrolled += dy;
                // Half the scroll: after 200 px the header is moved 100 px down inside a row that
                // moved 200 px up, so it travels at half speed.
                GoodsDetailParallaxAdapter.this.header.setTranslationY(scrolled / 2f);
                int height = GoodsDetailParallaxAdapter.this.header.getHeight();
                // With a 400 px header and 200 px scrolled this gives 0.5, capped at 1; a height
                // of 0 before layout yields 0 instead of dividing by zero.
                float percentage = height == 0 ? 0 : Math.min(1f, scrolled / (float) height);
                if (onParallaxScroll != null) {
                    onParallaxScroll.onParallaxScroll(percentage, scrolled / 2f, GoodsDetailParallaxAdapter.this.header, -scrolled);
                }
            }
        });
    }

    public void setOnParallaxScroll(OnParallaxScroll onParallaxScroll) {
        this.onParallaxScroll = onParallaxScroll;
    }

    public void setOnClickEvent(OnClickEvent onClickEvent) {
        this.onClickEvent = onClickEvent;
    }

    /**
     * Where the price row starts below the list's top when not scrolled; 0 until it is laid out.
     */
    public int getFloatOffset() {
        // priceRow is set only once the goods row has been created, and a height of 0 means it has
        // not been laid out yet.
        if (priceRow == null || priceRow.getHeight() == 0) {
            return 0;
        }
        // The price row's top is measured within the goods row, which follows the header directly;
        // a 400 px header and a top of 120 give 520.
        return header.getHeight() + priceRow.getTop();
    }

    /**
     * Replaces the evaluations without notifying the list, so the refresh is up to the caller;
     * loading and loadFailed keep their values.
     */
    public void setData(int count, boolean canOrder, Goods goods, int total, List<GoodsEvaluation> evaluations, boolean hasMore) {
        this.count = count;
        this.canOrder = canOrder;
        this.goods = goods;
        this.total = total;
        this.evaluations.clear();
        this.evaluations.addAll(evaluations);
        this.hasMore = hasMore;
    }

    /**
     * Clears the loading flag and refreshes every row, so the footer rebinds and may ask for the
     * next page right away if hasMore is still true.
     */
    public void addEvaluations(List<GoodsEvaluation> evaluations, boolean hasMore) {
        this.evaluations.addAll(evaluations);
        this.hasMore = hasMore;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * The footer offers a retry, which asks for the same page again.
     */
    public void onLoadMoreFailed() {
        // Only the footer, at the last position, is rebound to show the retry text.
        loading = false;
        loadFailed = true;
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateGoodsNum(int count) {
        this.count = count;
        // Position 1 is always the goods row.
        notifyItemChanged(1);
    }

    @Override
    public int getItemCount() {
        // Header, goods, title and footer, plus one row per evaluation: with two evaluations there
        // are six rows, the evaluations at 3 and 4 and the footer at 5.
        return 4 + evaluations.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 3) {
            return position;
        }
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_EVALUATION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // The header passed to init is used as it is rather than inflated.
            view = header;
        } else if (viewType == TYPE_GOODS) {
            view = activity.getLayoutInflater().inflate(R.layout.item_goods_detail_info, parent, false);
            priceRow = view.findViewById(R.id.ll_goods_detail_price);
            view.findViewById(R.id.iv_goods_detail_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickEvent must be set before the user can tap plus or minus.
                    onClickEvent.onAdd();
                }
            });
            view.findViewById(R.id.iv_goods_detail_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEvent.onMinus();
                }
            });
        } else if (viewType == TYPE_EVALUATION) {
            view = activity.getLayoutInflater().inflate(R.layout.item_goods_evaluation, parent, false);
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.listview_footer_view, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_GOODS:
                bindGoods(view);
                break;
            case TYPE_TITLE:
                ((TextView) view).setText("商品评价(" + total + ")");
                break;
            case TYPE_EVALUATION:
                // Evaluations start at position 3, after the header, goods and title rows.
                GoodsEvaluation evaluation = evaluations.get(position - 3);
                ((RatingBar) view.findViewById(R.id.rb_goods_evaluation_score)).setRating(evaluation.getScore());
                ((TextView) view.findViewById(R.id.tv_goods_evaluation_comment)).setText(evaluation.getComment());
                TextView replyTV = (TextView) view.findViewById(R.id.tv_goods_evaluation_reply);
                // Visibility is set on every bind because row views are reused for other
                // evaluations.
                replyTV.setVisibility(evaluation.getFirstReply() == null ? View.GONE : View.VISIBLE);
                if (evaluation.getFirstReply() != null) {
                    replyTV.setText("商家回复: " + evaluation.getFirstReply().getComment());
                }
                break;
            case TYPE_FOOTER:
                bindFooter((TextView) view);
                break;
        }
    }

    private void bindGoods(View view) {
        ((TextView) view.findViewById(R.id.tv_goods_detail_name)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.tv_goods_detail_sales)).setText("月售" + goods.getSalesVolume() + "份");
        ((TextView) view.findViewById(R.id.tv_goods_detail_price)).setText("¥" + Utils.formatFloat(goods.getListPrice()));
        ((TextView) view.findViewById(R.id.tv_goods_detail_intro)).setText(goods.getIntro());
        // An inventory status of 0 shows the sold-out label and hides all count controls.
        boolean soldOut = goods.getInventoryStatus() == 0;
        view.findViewById(R.id.tv_goods_detail_sold_out).setVisibility(soldOut ? View.VISIBLE : View.GONE);
        // For example, an orderable goods in stock with count 0 shows only plus; with count 2 it
        // also shows minus and the number.
        boolean showCount = canOrder && !soldOut && count > 0;
        view.findViewById(R.id.iv_goods_detail_plus).setVisibility(canOrder && !soldOut ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_goods_detail_minus).setVisibility(showCount ? View.VISIBLE : View.GONE);
        TextView numTV = (TextView) view.findViewById(R.id.tv_goods_detail_num);
        numTV.setVisibility(showCount ? View.VISIBLE : View.GONE);
        numTV.setText(String.valueOf(count));
    }

    private void bindFooter(TextView footer) {
        // The same footer view is rebound in different states, so any old retry listener is
        // removed first.
        footer.setOnClickListener(null);
        if (loadFailed) {
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding with the flag cleared falls into the hasMore branch, where loading
                    // is false after onLoadMoreFailed, so the same page is asked for again.
                    loadFailed = false;
                    bindFooter((TextView) v);
                }
            });
        } else if (hasMore) {
            footer.setText("正在加载...");
            // The flag keeps repeated footer binds from sending duplicate requests; addEvaluations
            // or onLoadMoreFailed clears it.
            if (!loading) {
                loading = true;
                // The request goes through onParallaxScroll, so that listener must be set whenever
                // more evaluations exist.
                onParallaxScroll.onReachBottom();
            }
        } else {
            footer.setText(evaluations.isEmpty() ? "暂无评价" : "没有更多了");
        }
    }

    public interface OnParallaxScroll {
        /**
         * percentage is the scroll over the header height, capped at 1; fadeOffset is half the
         * scroll; currentVerticalOffset is the scroll negated.
         */
        void onParallaxScroll(float percentage, float fadeOffset, View parallax, int currentVerticalOffset);

        void onReachBottom();
    }

    public interface OnClickEvent {
        void onAdd();

        void onMinus();
    }
}
