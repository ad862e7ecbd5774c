/*
 * Fills one row of a supplier list from a Supplier: name, minimum order price, delivery fee,
 * rating, monthly sales, activities, operating status, badges and logo. The adapter calls init
 * once with the row view, which keeps the Context and builds the logo URL suffix. It then calls
 * update for each item bound, which hands the item to bindSupplier. bindSupplier shows at most two
 * activities and, when there are more, reveals a counter frame whose clicks call toggleActivities
 * to add or remove the rest. Those two methods share the activity list and the expanded flag,
 * which every bind resets.
 */
package com.briteria.mobile.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.utils.Utils;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.List;

@ItemViewId(R.layout.item_shop)
public class SupplierHolder extends ModelAdapter.ViewHolder<Supplier> {
    @InjectView(R.id.iv_shop_logo)
    ImageView shopLogoIV;
    @InjectView(R.id.iv_new_shop)
    ImageView newShopIV;
    @InjectView(R.id.tv_shop_name)
    TextView shopNameTV;
    @InjectView(R.id.tv_up_to_send_price)
    TextView upToSendPriceTV;
    @InjectView(R.id.rb_shop_score)
    RatingBar shopScore;
    @InjectView(R.id.tv_sales)
    TextView salesTV;
    @InjectView(R.id.tv_delivery_fee)
    TextView deliveryFeeTV;
    @InjectView(R.id.tv_shop_status)
    TextView shopStatusTV;
    @InjectView(R.id.tv_shop_msg)
    TextView shopMsgTV;
    @InjectView(R.id.view_dividing_line)
    View dividingLine;
    @InjectView(R.id.ll_shop_activity)
    LinearLayout shopActivityLL;
    @InjectView(R.id.tv_activity_num)
    TextView tvActivityNum;
    @InjectView(R.id.fl_activity_num)
    FrameLayout flActivityNum;
    @InjectView(R.id.iv_preferably_shop)
    ImageView ivPreferablyShop;

    /**
     * Set in init and used by bindSupplier and createActivityView for resources and inflation, so
     * init must run before either.
     */
    private Context context;

    /**
     * Query suffix added to every logo URL; it carries the logo_width dimension in pixels.
     */
    private String logoImageSuffix;

    private String activityCountSuffix = "个活动";
    private String deliveryFeeFormat = "¥%s 配送费";
    private String minOrderSuffix = " 起送";
    private String salesCountFormat = "月售%d单";
    private String deliveryTimeFormat = "距离%s / 最早%s送达";
    private String distanceFormat = "距离%s";

    /**
     * Activities of the supplier bound last, and whether rows past the first two are shown;
     * toggleActivities relies on both matching the rows bindSupplier left in shopActivityLL.
     */
    private List<Supplier.ActivityInfo> activityInfos;
    private boolean activityListExpanded;

    @Override
    public void update(Supplier item, ModelAdapter<Supplier> adapter) {
        bindSupplier(item, adapter);
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);

        context = itemView.getContext();

        int targetWidthPx = context.getResources().getDimensionPixelOffset(R.dimen.logo_width);
        logoImageSuffix = String.format("?imageView2/0/w/%d/format/jpg", targetWidthPx);
    }

    /**
     * Up to and including 1000 m the result is whole meters, above that it is kilometers with two
     * decimals: 1500 gives "1.50千米", 1000 gives "1000米". Zero or a negative distance gives a fixed
     * placeholder.
     */
    public String formatDistance(float meter) {
        if (meter <= 0) {
            return "暂无";
        } else if (meter > 1000) {
            return String.format("%.2f千米", meter / 1000);
        } else {
            return String.format("%.0f米", meter);
        }
    }

    public void bindSupplier(Supplier supplier, ModelAdapter<Supplier> adapter) {
        // A recycled holder may still be expanded from its previous supplier, so the flag is
        // cleared here, and its old rows are removed further down.
        activityListExpanded = false;
        activityInfos = supplier.getActivityInfo();

        shopNameTV.setText(supplier.getName());
        // For a delivery value of 20 the text is "¥20 起送". The size span covers indices 1 to 3,
        // the digits only, and the color span covers 0 to 3, the sign plus the digits. The suffix
        // keeps the default style.
        String upToSendPrice = "¥" + supplier.getDelivery();
        Spannable text = new SpannableString(upToSendPrice + minOrderSuffix);
        text.setSpan(new AbsoluteSizeSpan(18, true), 1, upToSendPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
                0, upToSendPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        upToSendPriceTV.setText(text);

        if (0 == supplier.getDeliveryFee()) {
            deliveryFeeTV.setText("免配送费");
        } else {
            String deliveryFee = Utils.formatFloat(supplier.getDeliveryFee());
            text = new SpannableString(String.format(deliveryFeeFormat, deliveryFee));
            // The span end adds one for the leading ¥: a fee string of "5" gives "¥5 配送费" with
            // "¥5" colored.
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
                    0, deliveryFee.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deliveryFeeTV.setText(text);
        }

        shopScore.setRating(supplier.getTotalScore());
        salesTV.setText(String.format(salesCountFormat, supplier.getSalesVolume()));

        // With more than two activities only two rows are added, and the frame shows the total
        // with a down arrow; for example, 5 activities gives "5个活动" and two rows. The divider
        // shows only when at least one row was added.
        int activityCount2Show = 0;
        shopActivityLL.removeAllViews();
        int activityCount = supplier.getActivityInfo() == null ? 0 : supplier.getActivityInfo().size();
        if (activityCount > 2) {
            activityCount2Show = 2;
            tvActivityNum.setText(activityCount + activityCountSuffix);
            tvActivityNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_arrow_down, 0);
            flActivityNum.setVisibility(View.VISIBLE);
        } else {
            activityCount2Show = activityCount;
            flActivityNum.setVisibility(View.GONE);
        }

        for (int i = 0; i < activityCount2Show; i++) {
            shopActivityLL.addView(createActivityView(supplier.getActivityInfo().get(i)));
        }
        dividingLine.setVisibility(activityCount2Show > 0 ? View.VISIBLE : View.GONE);

        // Status 0 shows the distance line, with the delivery time added when there is one. Status
        // 1 shows only the busy banner and sets the message view to INVISIBLE, so it still takes
        // up space. Status 2 shows the closed banner above the operating time. Any other value
        // matches no case, so both views keep what the previous bind set.
        switch (supplier.getOperateStatus()) {
            case 0: // normal
                if (TextUtils.isEmpty(supplier.getDeliveryTime())) {
                    shopMsgTV.setText(String.format(distanceFormat, formatDistance(supplier.getDistance())));
                } else {
                    shopMsgTV.setText(String.format(deliveryTimeFormat, formatDistance(supplier.getDistance()), supplier.getDeliveryTime()));
                }
                shopMsgTV.setVisibility(View.VISIBLE);
                shopStatusTV.setVisibility(View.GONE);
                break;
            case 1: // busy
                shopStatusTV.setText("商铺繁忙中，暂不接单");
                shopStatusTV.setBackgroundColor(context.getResources().getColor(R.color.purpleish_red));
                shopStatusTV.setVisibility(View.VISIBLE);
                shopMsgTV.setVisibility(View.INVISIBLE);
                break;
            case 2: // close
                shopStatusTV.setText("商铺休息中");
                shopStatusTV.setBackgroundColor(context.getResources().getColor(R.color.blue_grey));
                shopMsgTV.setText(supplier.getOperateTime());
                shopMsgTV.setVisibility(View.VISIBLE);
                shopStatusTV.setVisibility(View.VISIBLE);
                break;
        }

        newShopIV.setVisibility(1 == supplier.getNewShopStatus() ? View.VISIBLE : View.GONE);
        ivPreferablyShop.setVisibility(1 == supplier.getQualityStatus() ? View.VISIBLE : View.GONE);

        // The default logo is shown while the image loads and again if loading fails.
        Picasso.with(adapter.getContext())
                .load(supplier.getLogoImage() + logoImageSuffix)
                .placeholder(R.drawable.shop_logo_default)
                .error(R.drawable.shop_logo_default)
                .into(shopLogoIV);
    }

    /**
     * Only reachable when the counter frame is visible, that is with more than two activities, so
     * activityInfos is non-null and holds more than two entries here. Collapsing removes every row
     * from index 2 on, three rows for five activities. Expanding adds rows from index 2 to the
     * end, in order.
     */
    @OnClick(R.id.fl_activity_num)
    void toggleActivities() {
        if (activityListExpanded) {
            tvActivityNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_arrow_down, 0);
            shopActivityLL.removeViews(2, activityInfos.size() - 2);
            activityListExpanded = false;
        } else {
            tvActivityNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_arrow_up, 0);
            for (int i = 2; i < activityInfos.size(); i++) {
                shopActivityLL.addView(createActivityView(activityInfos.get(i)));
            }
            activityListExpanded = true;
        }
    }

    /**
     * IconCache maps the icon id to a URL and a bundled drawable. The drawable is used directly
     * when the URL is empty, and otherwise serves as Picasso's placeholder and error image.
     */
    private View createActivityView(Supplier.ActivityInfo activityInfo) {
        View activityLayout = View.inflate(context, R.layout.item_shop_activity, null);
        ((TextView) activityLayout.findViewById(R.id.tv_shop_activity_title)).setText(activityInfo.getName());
        ImageView iv = (ImageView) activityLayout.findViewById(R.id.iv_shop_activity_icon);
        String iconUrl = IconCache.instance.getIconUrl(activityInfo.getIconId());
        int defaultIconId = IconCache.instance.getIconRes(activityInfo.getIconId());
        if (TextUtils.isEmpty(iconUrl)) {
            iv.setImageResource(defaultIconId);
        } else {
            Picasso.with(context)
                    .load(iconUrl)
                    .placeholder(defaultIconId)
                    .error(defaultIconId)
                    .into(iv);
        }

        return activityLayout;
    }
}
