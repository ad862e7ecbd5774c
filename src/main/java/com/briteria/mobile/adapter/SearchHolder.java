/*
 * Fills one row of the shop search list from a Supplier: name, minimum order price, delivery fee,
 * rating, monthly sales, up to two promotion rows, operating status, badges, logo, and the first
 * matching good. init stores the context and the logo size suffix, which bind reads, so it has to
 * run before update, which simply calls bind. bind keeps the shop's activity and goods lists in
 * fields, so the two click handlers can later append the rows it held back. It also resets the
 * expanded flag and empties both containers, so a reused row starts collapsed.
 */
package com.briteria.mobile.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.briteria.mobile.R;
import com.briteria.mobile.entity.IconCache;
import com.briteria.mobile.pojo.SearchGoods;
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.utils.Utils;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

/**
 * Description:搜索of  the shops Holder
 * 属性有商铺图片 和 名字 贩卖的商品 和配送时间 起送价
 * 配送费，店铺评分 月售符  ，是新店?
 */
@ItemViewId(R.layout.list_item_search_shops)
public class SearchHolder extends ModelAdapter.ViewHolder<Supplier> {

    @InjectView(R.id.shop_logo)
    ImageView shopLogoIV; //商家Logo
    @InjectView(R.id.iv_is_newshop)
    ImageView newShopIV; //是否是新商家的标志
    @InjectView(R.id.shop_name)
    TextView shopNameTV; //商家名
    @InjectView(R.id.delivery_price)
    TextView upToSendPriceTV; //起送价　代码获取
    @InjectView(R.id.ratingbar_score)
    RatingBar shopScore;//商铺的总评分
    @InjectView(R.id.shop_sell)
    TextView salesTV ;// 月售多少件商品
    @InjectView(R.id.shop_delivery_price)
    TextView deliveryFeeTV; //配送费　代码获取
    @InjectView(R.id.shop_status)
    TextView shopStatusTV; //商家的营业状态
    @InjectView(R.id.shop_operate_time)
    TextView shopMsgTV;
    @InjectView(R.id.shop_activity)
    LinearLayout shopActivityLL;
    @InjectView(R.id.fl_activity_num)
    FrameLayout flActivityNum;
    @InjectView(R.id.tv_activity_num)
    TextView tvActivityNum;
    @InjectView(R.id.iv_preferably_shop)
    ImageView ivPreferablyShop;

    @InjectView(R.id.ll_goods_list)
    LinearLayout goodsLL;
    @InjectView(R.id.fl_load_more_goods)
    FrameLayout loadMoreFL;
    @InjectView(R.id.tv_load_more_goods)
    TextView loadMoreGoodsTV;

    /**
     * Goods of the shop last bound; showAllGoods appends the entries after the first from this
     * list.
     */
    private List<SearchGoods> goods;
    /**
     * Activities of the shop last bound; showOrHideActivityinfo adds or removes the entries from
     * index 2 on.
     */
    private List<Supplier.ActivityInfo> activityInfos;
    private Context context;
    /**
     * True while activity rows past the first two are shown; bind sets it back to false.
     */
    private boolean activitiesExpanded;
    /**
     * Query suffix added to the logo URL, built in init from the logo width dimension.
     */
    private String thumbnailParams;

    private String activityCountSuffix = "个活动";
    private String deliveryFeeFormat = "¥%s 配送费";
    private String minOrderSuffix = " 起送";
    private String salesFormat = "月售%d单";
    /**
     * Takes the formatted distance first, then the delivery time.
     */
    private String distanceDeliveryFormat = "距离%s / 最早%s送达";
    private String distanceFormat = "距离%s";



    @Override
    public void update(Supplier object, ModelAdapter<Supplier> adapter) {
        bind(object, adapter);
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);
        context = itemView.getContext();
        // Example: with a logo width of 120 px the suffix is ?imageView2/0/w/120/format/jpg.
        thumbnailParams = String.format("?imageView2/0/w/%d/format/jpg",context.getResources().getDimensionPixelOffset(R.dimen.search_shop_logo_width));
    }

    /**
     * Treats the distance as metres. Zero or less gives the no-data text, 1500 gives 1.50千米, and
     * 1000 or less stays in whole metres, so 350.4 gives 350米.
     */
    public String formatDistance(float distance) {
        if(distance<=0){
            return "暂无";
        } else if(distance > 1000) {
            return String.format("%.2f千米", distance / 1000);
        } else {
            return String.format("%.0f米", distance);
        }
    }

    public void bind(Supplier shop, ModelAdapter<Supplier> adapter) {
        // reset activities panel first
        activitiesExpanded = false;

        String s;
        activityInfos = shop.getActivityInfo();
        shopNameTV.setText(shop.getName());
        // s holds only the price part, so the spans below can be limited to it.
        s = "¥" + shop.getDelivery(); // s:起送价
        SpannableString ss = new SpannableString(s + minOrderSuffix);
        // The size span starts at index 1 so it enlarges the digits but not the ¥ sign, while the
        // color span includes the sign. For ¥20 起送, "20" is enlarged and "¥20" is colored.
        ss.setSpan(new AbsoluteSizeSpan(18, true), 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sub_title_text)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        upToSendPriceTV.setText(ss);

        // Only an exact zero fee shows the free-delivery text, with no styling.
        if (0F == shop.getDeliveryFee()){
            deliveryFeeTV.setText("免配送费");
        }else {
            s = Utils.formatFloat(shop.getDeliveryFee());
            ss = new SpannableString(String.format(deliveryFeeFormat, s));
            // The span ends at s.length()+1 so it covers the ¥ from the format plus the amount. If
            // formatFloat gives "5", the text is ¥5 配送费 and only "¥5" is colored.
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sub_title_text)), 0, s.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deliveryFeeTV.setText(ss);
        }

        shopScore.setRating(shop.getTotalScore());
        salesTV.setText(String.format(salesFormat, shop.getSalesVolume()));

        // Emptied first so a reused row never keeps the previous shop's activity rows.
        shopActivityLL.removeAllViews();

        // A null list counts as zero. With more than two activities the count label and arrow
        // appear and only two rows are added. For example, 5 activities shows 5个活动 with two rows,
        // and the other three appear on tap.
        int activityNum = shop.getActivityInfo()==null ? 0 : shop.getActivityInfo().size();
        if (activityNum > 2) {
            tvActivityNum.setText(activityNum + activityCountSuffix);
            tvActivityNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_gray, 0);
            flActivityNum.setVisibility(View.VISIBLE);
            activityNum = 2;
        } else {
            flActivityNum.setVisibility(View.GONE);
        }

        for (int i = 0; i < activityNum; i++) {
            shopActivityLL.addView(createActivityView(shop.getActivityInfo().get(i)));
        }

        // Status 1 hides the message with INVISIBLE, so its space in the layout stays. Status 2
        // shows the operate time under the resting banner. Values other than 0 to 2 leave both
        // views as they were.
        switch (shop.getOperateStatus()){
            case 0:
                // 不暂停营业
                if(TextUtils.isEmpty(shop.getDeliveryTime())){
                    shopMsgTV.setText(String.format(distanceFormat, formatDistance(shop.getDistance())));
                }else {
                    shopMsgTV.setText(String.format(distanceDeliveryFormat, formatDistance(shop.getDistance()), shop.getDeliveryTime()));
                }
                shopMsgTV.setVisibility(View.VISIBLE);
                shopStatusTV.setVisibility(View.GONE);
                break;
            case 1:
                shopStatusTV.setText("商铺繁忙中，暂不接单");
                shopStatusTV.setBackgroundColor(context.getResources().getColor(R.color.shop_status_busy));
                shopStatusTV.setVisibility(View.VISIBLE);
                shopMsgTV.setVisibility(View.INVISIBLE);
                break;
            case 2:
                shopStatusTV.setText("商铺休息中");
                shopStatusTV.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                shopMsgTV.setText(shop.getOperateTime());
                shopMsgTV.setVisibility(View.VISIBLE);
                shopStatusTV.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Both badges show only when their flag equals 1; any other value hides them.
        newShopIV.setVisibility(1==shop.getNewShopStatus() ? View.VISIBLE : View.GONE);

        ivPreferablyShop.setVisibility(1==shop.getQualityStatus() ? View.VISIBLE : View.GONE);

        // The default logo is shown while loading and again if the load fails.
        Picasso.with(adapter.getContext())
                .load(shop.getLogoImage()+thumbnailParams)
                .placeholder(R.drawable.logo_default)
                .error(R.drawable.logo_default)
                .into(shopLogoIV);

        goods = shop.getGoods();
        // Rebuilt on every bind, like the activity rows.
        goodsLL.removeAllViews();
        if (Arrays.isEmpty(goods)) {
            loadMoreFL.setVisibility(View.GONE);
        } else {
            // When there are goods, a header and the first good are added and the rest wait for
            // showAllGoods. With 4 goods the button reads 查看其他 3 个相关商品.
            View.inflate(context, R.layout.search_goods_header, goodsLL);
            goodsLL.addView(createGoodsView(goods.get(0)));
            if (goods.size() > 1) {
                loadMoreGoodsTV.setText(String.format("查看其他 %d 个相关商品", goods.size() - 1));
                loadMoreFL.setVisibility(View.VISIBLE);
            } else {
                loadMoreFL.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.fl_activity_num)
    void showOrHideActivityinfo() {
        if (activitiesExpanded) {
            tvActivityNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_gray, 0);
            shopActivityLL.removeViews(2, activityInfos.size()-2);
            activitiesExpanded = false;
        } else {
            tvActivityNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_gray, 0);
            for (int i = 2; i < activityInfos.size(); i++) {
                shopActivityLL.addView(createActivityView(activityInfos.get(i)));
            }
            activitiesExpanded = true;
        }
    }

    /**
     * The icon comes from IconCache by icon id. When a URL exists, Picasso loads it with the
     * cached resource as placeholder and error image; otherwise the resource alone is shown.
     */
    private View createActivityView(Supplier.ActivityInfo info) {
        View activityView = View.inflate(context, R.layout.list_item_activity, null);
        ((TextView) activityView.findViewById(R.id.activity_tv)).setText(info.getName());
        ImageView activityIcon = (ImageView) activityView.findViewById(R.id.activity_icon);
        String url = IconCache.instance.getIconUrl(info.getIconId());
        int placeholder = IconCache.instance.getIconRes(info.getIconId());
        if (TextUtils.isEmpty(url)) {
            activityIcon.setImageResource(placeholder);
        } else {
            Picasso.with(context)
                    .load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(activityIcon);
        }

        return activityView;
    }

    @OnClick(R.id.fl_load_more_goods)
    void showAllGoods() {
        for (int i = 1; i < goods.size(); i++) {
            goodsLL.addView(createGoodsView(goods.get(i)));
        }

        loadMoreFL.setVisibility(View.GONE);
    }

    private View createGoodsView(SearchGoods g) {
        String s;
        SpannableString ss;
        View goodsView = View.inflate(context, R.layout.list_item_search_goods, null);

        s = "¥" + Utils.formatFloat(g.getListPrice());
        TextView priceTv = (TextView) goodsView.findViewById(R.id.price);
        priceTv.setText(s);

        int inventoryStatus = g.getInventoryStatus();
        // Inventory status 0 means sold out; any other value shows the plain name.
        if (inventoryStatus == 0) {
            // 已售完
            TextView nameTv = (TextView) goodsView.findViewById(R.id.goods_name);
            s = g.getName() + "   已售完 ";
            ss = new SpannableString(s);
            // start skips the name and two of the three spaces, so the styled tag is " 已售完 " with
            // one space of padding on each side. For a name like "Tea", start is 5.
            int start = g.getName().length() + 2;
            int end = ss.length();
            ss.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.goods_out)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameTv.setText(ss);
        } else {
            ((TextView) goodsView.findViewById(R.id.goods_name)).setText(g.getName());
        }

        return goodsView;
    }
}
