/*
 * Shows one supplier's shop: header details, a tabbed pager of goods, and a bottom bar with a
 * pop-up list for the cart held with this supplier. The cart lives in shoppingGoods, a map keyed
 * by goods id that is loaded from the shared ShoppingCart. saveShoppingCart writes it back before
 * the order and goods detail screens open, and on back navigation. recalcTotals prices the cart
 * against the in-stock goods and prunes the rest; addGoods and removeGoods then adjust the totals
 * one unit at a time, and updateBottomBar renders them. Results from the login and goods detail
 * screens resume in onActivityResult by request code.
 */
package com.briteria.mobile.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.order.ConfirmOrderActivity;
import com.briteria.mobile.adapter.SupplierPagerAdapter;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.fragment.SupplierGoodsFragment;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.FormatGoods;
import com.briteria.mobile.pojo.Goods;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.ShoppingSupplier;
import com.briteria.mobile.pojo.SupplierInfo;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.ShareUtils;
import com.briteria.mobile.utils.Utils;
import com.briteria.mobile.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Implements OnPageChangeListener so the tab strip, which setupViewPager registers it on, can
 * report page changes; only onPageSelected does any work.
 */
public class SupplierInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.broadcast_tv)
    TextView broadcastTV;
    @InjectView(R.id.favourite_tv)
    TextView favouriteTV;
    @InjectView(R.id.goods_detail_num_tv)
    TextView goodsDetailNumTV;
    @InjectView(R.id.shopping_cart_lstv)
    ListView shoppingCartLstv;
    @InjectView(R.id.shopping_cart_detail_ll)
    LinearLayout shoppingCartDetailLL;
    @InjectView(R.id.no_goods_tv)
    TextView noGoodsTV;
    @InjectView(R.id.confirm_tv)
    TextView confirmTV;
    @InjectView(R.id.bottom_shopping_cart_ib)
    ImageButton bottomShoppingCartIB;
    @InjectView(R.id.bottom_goods_num_tv)
    TextView bottomGoodsNumTV;
    @InjectView(R.id.shop_busy_tv)
    TextView shopBusyTV;
    @InjectView(R.id.location_iv)
    ImageView locationIV;
    @InjectView(R.id.pager)
    ViewPagerFixed mPager;
    @InjectView(R.id.pager_tab_strip)
    PagerSlidingTabStrip mSlidingTabs;
    @InjectView(R.id.operate_time_tv)
    TextView operateTimeTV;
    @InjectView(R.id.bottom_shopping_cart_fl)
    FrameLayout bottomShoppingCartFL;
    @InjectView(R.id.titleTV)
    TextView titleTV;
    @InjectView(R.id.goods_total_price_ll)
    LinearLayout goodsTotalPriceLL;
    @InjectView(R.id.goods_total_price_tv)
    TextView goodsTotalPriceTV;
    @InjectView(R.id.package_fee_tv)
    TextView packageFeeTV;
    @InjectView(R.id.shop_logo)
    RoundImageView shopLogo;
    @InjectView(R.id.bottom_shopping_info_ll)
    LinearLayout bottomShoppingInfoLL;
    @InjectView(R.id.bottom_fl)
    FrameLayout bottomFL;

    /**
     * Cart for this supplier, keyed by goods id. Insertion order carries through toGoodsList into
     * the cart list. The map is null until loadShoppingCart runs and again after onDestroy, and
     * addGoods, removeGoods and saveShoppingCart do nothing while it is null.
     */
    public LinkedHashMap<Integer, ShoppingGoods> shoppingGoods;

    int supplierId;
    private int goodsId;
    int orderId;
    private String busyMessage;
    /**
     * Set whenever shoppingGoods changes; showShoppingCartDetail rebuilds the adapter's list only
     * while it is set, then clears it.
     */
    boolean cartChanged;
    SupplierInfo supplierInfo;
    /**
     * Running totals: recalcTotals and recalcFromCart set them from scratch, addGoods and
     * removeGoods move them by one unit, and updateBottomBar displays them.
     */
    private int goodsCount;
    private float totalPrice;
    private float packageFeeTotal;

    ModelAdapter<ShoppingGoods> cartAdapter;
    SupplierPagerAdapter pagerAdapter;
    /**
     * List price and package fee per goods id for the in-stock goods, filled by recalcTotals. A
     * missing key marks goods that cannot be ordered, which recalcTotals prunes and recalcFromCart
     * skips.
     */
    private SparseArray<Float> listPrices;
    private SparseArray<Float> packageFees;
    /**
     * True from showShareDialog until the dismiss listener runs; onBackPressed skips saving the
     * cart while it is set.
     */
    boolean shareDialogShowing;
    LogObject logObject;
    /**
     * QR image for sharing, built lazily by showShareDialog, reused while it is not recycled, and
     * recycled in onDestroy.
     */
    Bitmap shareImage;

    private SupplierInfoReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_info;
    }

    public static Intent createIntent(Context context, int supplierId, String supplierName, LogObject logObject) {
        return createIntentWithOrder(context, supplierId, supplierName, 0, 0, logObject);
    }

    public static Intent createIntentWithOrder(Context context, int supplierId, String supplierName, int goodsId, int orderId, LogObject logObject) {
        Intent intent = new Intent(context, SupplierInfoActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("supplier_name", supplierName);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("log_object", logObject);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supplierId = getIntentExtras().getInt("supplier_id");
        String supplierName = getIntentExtras().getString("supplier_name");
        goodsId = getIntentExtras().getInt("goods_id");
        orderId = getIntentExtras().getInt("order_id");
        logObject = getIntentExtras().getParcelable("log_object");

        titleTV.setText(supplierName);
        // The price tables must exist before recalcTotals or recalcFromCart run, because both call
        // methods on them without a null check.
        goodsCount = 0;
        packageFeeTotal = 0;
        totalPrice = 0;
        busyMessage = "";
        listPrices = new SparseArray<>();
        packageFees = new SparseArray<>();

        // buildStatJson reads logObject.entry without a null check, so a missing log object is
        // replaced by a new LogObject(0).
        if (logObject == null) {
            logObject = new LogObject(0);
        }

        loadSupplierInfo();
    }

    private void loadSupplierInfo() {
        showLoading();
        new SupplierInfoLoadTask(this, this).exec(new Void[0]);
    }

    /**
     * Fills the header from supplierInfo and sets up the bottom area; supplierInfo must be set
     * before this runs, since every branch reads it.
     */
    final void bindSupplierInfo() {
        // Only status 1 switches to the followed icon; any other value leaves favouriteTV's
        // current drawable.
        if (1 == supplierInfo.getFavoriteStatus()) {
            favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_followed, 0, 0, 0);
        }
        favouriteTV.setText(formatFollowerAmount(supplierInfo.getFollowerAmount()));
        operateTimeTV.setText(supplierInfo.getOperateTime());
        String broadcast = supplierInfo.getBroadcast();
        // An empty or null broadcast shows a fixed "no shop announcement yet" text, and
        // clickShopBroadcast later passes on that text.
        if (TextUtils.isEmpty(broadcast)) {
            broadcastTV.setText("暂无店铺公告");
        } else {
            broadcastTV.setText(supplierInfo.getBroadcast());
            broadcastTV.requestFocus();
        }
        String logo = supplierInfo.getLogoImage();
        if (!TextUtils.isEmpty(logo)) {
            // The query is built from the pixel size of supplier_logo_size, e.g. 120 px gives
            // ?imageView2/0/w/120/format/jpg; if loading fails, me_supplier_def is shown.
            String imageSize = String.format("?imageView2/0/w/%d/format/jpg", getResources().getDimensionPixelOffset(R.dimen.supplier_logo_size));
            Picasso.with(this).load(logo + imageSize).error(R.mipmap.me_supplier_def).into(shopLogo);
        }

        // Operate status 0 means the shop takes orders
        if (supplierInfo.getOperateStatus() == 0) {
            // recalcTotals runs first, so the bar and the cart list see only orderable goods with
            // fresh totals; showShoppingCartDetail then opens the list only if the cart is not
            // empty.
            recalcTotals();
            updateBottomBar();
            showShoppingCartDetail();
        } else {
            // Any status other than 0 hides the cart bar and shows a message: status 1 means busy,
            // and any other value means the shop is resting.
            bottomShoppingInfoLL.setVisibility(View.GONE);
            bottomShoppingCartFL.setVisibility(View.GONE);
            shopBusyTV.setVisibility(View.VISIBLE);

            if (1 == supplierInfo.getOperateStatus()) {
                busyMessage = "店铺正忙，暂不接单";
                shopBusyTV.setText(busyMessage);
            } else {
                busyMessage = "店铺休息了，请稍后再来";
                shopBusyTV.setText(busyMessage);
            }
        }
    }

    /**
     * Counts above 999 switch to thousands with one decimal: 1234 gives 1.2k关注 and 1000 gives
     * 1.0k关注, while 999 stays 999关注.
     */
    String formatFollowerAmount(int followerAmount) {
        String followerAmountStr;
        if (followerAmount > 999) {
            followerAmountStr = String.format("%.1fk关注", followerAmount * 0.001);
        } else {
            followerAmountStr = String.format("%d关注", followerAmount);
        }
        return followerAmountStr;
    }

    /**
     * Takes the map from the ShoppingCart entry for supplierId when there is one. Otherwise it
     * keeps the current map and makes an empty one only if none exists, so shoppingGoods is never
     * null afterwards.
     */
    final void loadShoppingCart() {
        ShoppingSupplier shoppingSupplier = ShoppingCart.get().getShoppingInfo(supplierId);
        if (shoppingSupplier != null)
            shoppingGoods = shoppingSupplier.getMap();
        if (shoppingGoods == null)
            shoppingGoods = new LinkedHashMap<>();
    }

    /**
     * Rebuilds the price tables and totals from supplierInfo's goods lists, recording only goods
     * whose inventory status is not 0. Each such goods that is in the cart gets its fresh Goods
     * object and adds num times price to the totals. Going through String.valueOf gives BigDecimal
     * the float's short decimal form, e.g. 0.1 rather than its binary expansion. Example: price
     * 12.5, fee 1 and num 2 give totalPrice 25.0, packageFeeTotal 2.0 and goodsCount 2.
     */
    private void recalcTotals() {
        if (shoppingGoods != null) {
            BigDecimal bigDecimalTotalPrice = new BigDecimal(0);
            BigDecimal bigDecimalPackageFeeTotal = new BigDecimal(0);
            listPrices.clear();
            packageFees.clear();
            goodsCount = 0;
            for (FormatGoods formatGoods : supplierInfo.getFormatGoodsList()) {
                for (Goods goods : formatGoods.getGoods()) {
                    if (goods.getInventoryStatus() != 0) {
                        int goodsId = goods.getGoodsId();
                        float listPrice = goods.getListPrice();
                        float packageFee = goods.getPackageFee();
                        listPrices.put(goodsId, listPrice);
                        packageFees.put(goodsId, packageFee);
                        if (shoppingGoods.containsKey(goodsId)) {
                            shoppingGoods.get(goodsId).setGoods(goods);
                            int num = shoppingGoods.get(goodsId).getNum();
                            BigDecimal bigDecimalNum = new BigDecimal(num);
                            bigDecimalTotalPrice = bigDecimalTotalPrice.add(new BigDecimal(String.valueOf(listPrice)).multiply(bigDecimalNum));
                            bigDecimalPackageFeeTotal = bigDecimalPackageFeeTotal.add(new BigDecimal(String.valueOf(packageFee)).multiply(bigDecimalNum));
                            goodsCount += num;
                        }
                    }
                }
            }
            totalPrice = bigDecimalTotalPrice.floatValue();
            packageFeeTotal = bigDecimalPackageFeeTotal.floatValue();

            // Drop cart entries whose goods are no longer available
            for (Iterator<Map.Entry<Integer, ShoppingGoods>> it = shoppingGoods.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, ShoppingGoods> item = it.next();
                int key = item.getKey();
                Float listPrice = listPrices.get(key);
                // An id with no recorded price was out of stock or absent from supplierInfo, so it
                // was not counted above either; removing it keeps the map and totals in agreement,
                // and Iterator.remove avoids a ConcurrentModificationException.
                if (listPrice == null) {
                    it.remove();
                }
            }
        }
    }

    /**
     * An empty cart shows the minimum order amount from getDelivery and disables confirm.
     * Otherwise confirm stays disabled, showing the remainder, while the total is below
     * getDelivery or is 0. Example: with delivery 20, a total of 15.5 stays disabled, while a
     * total of 20 enables it because 20 > 20 is false.
     */
    public void updateBottomBar() {
        if (goodsCount == 0) {
            confirmTV.setText(String.format("满¥%d起送", supplierInfo.getDelivery()));
            confirmTV.setEnabled(false);
            goodsTotalPriceLL.setVisibility(View.GONE);
            noGoodsTV.setVisibility(View.VISIBLE);
            bottomShoppingCartIB.setImageResource(R.mipmap.ic_cart_empty);
            bottomGoodsNumTV.setVisibility(View.GONE);
        } else {
            if (supplierInfo.getDelivery() > totalPrice || 0 == totalPrice) {
                confirmTV.setText(String.format("还差¥%s", Utils.formatPrice(Utils.subtract(supplierInfo.getDelivery(), totalPrice))));
                confirmTV.setEnabled(false);
            } else {
                confirmTV.setText("选好了");
                confirmTV.setEnabled(true);
            }
            goodsTotalPriceTV.setText("共¥" + Utils.formatPrice(totalPrice));
            packageFeeTV.setText("另需餐盒费¥" + Utils.formatPrice(packageFeeTotal));
            noGoodsTV.setVisibility(View.GONE);
            goodsTotalPriceLL.setVisibility(View.VISIBLE);
            bottomShoppingCartIB.setImageResource(R.mipmap.ic_cart_full);
            bottomGoodsNumTV.setText(String.valueOf(goodsCount));
            goodsDetailNumTV.setText(String.valueOf(goodsCount));
            bottomGoodsNumTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates pagerAdapter, which getGoodsFragment depends on, and buildStatJson rewrites
     * logObject's source fields here. An offscreen limit of 3 keeps up to three pages alive on
     * each side of the current one.
     */
    final void setupViewPager() {
        pagerAdapter = new SupplierPagerAdapter(getSupportFragmentManager(), supplierInfo, goodsId, buildStatJson());
        mPager.setAdapter(pagerAdapter);
        mPager.setOffscreenPageLimit(3);
        mSlidingTabs.setUnderlineHeight(1);
        mSlidingTabs.setViewPager(mPager);
        mSlidingTabs.setOnPageChangeListener(this);
        updateTabColor(0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The bottom cart bar shows only on page 0, the page getGoodsFragment treats as the goods
     * list.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            bottomFL.setVisibility(View.VISIBLE);
        } else {
            bottomFL.setVisibility(View.GONE);
        }
        updateTabColor(position);
    }

    private void updateTabColor(int position) {
        Utils.setTabTextColors(mSlidingTabs, position, R.color.tab_selected, R.color.text_emphasis);
    }

    @OnClick(R.id.back_btn)
    void finishActivity() {
        onBackPressed();
    }

    @OnClick(R.id.broadcastLl)
    void clickShopBroadcast() {
        startActivity(AnnounceActivity.newIntent(this, broadcastTV.getText().toString()));
    }

    /**
     * When logged out, starts login with request code 12, and onActivityResult calls this again on
     * RESULT_OK so the follow goes ahead. Otherwise the icon flips at once and the button stays
     * disabled until a callback re-enables it, which blocks repeat requests; the callbacks restore
     * the icon on failure. Favourite status 0 follows; any other status unfollows.
     */
    @OnClick(R.id.favourite_tv)
    void clickFavouriteIv() {
        if (!PaiInfo.isLogin()) {
            startActivityForResult(GetCaptchaActivity.newIntent(this), 12);
        } else {
            favouriteTV.setEnabled(false);
            int status = supplierInfo.getFavoriteStatus();
            if (status == 0) {
                favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_followed, 0, 0, 0);
                BriteriaApi.getRestClientV1_0().addFavorite(supplierId, new FollowCallback(this, this));
            } else {
                favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unfollowed, 0, 0, 0);
                BriteriaApi.getRestClientV1_0().deleteFavorite(supplierId, new UnfollowCallback(this, this));
            }
            PaiLogClient.logAction("43008", "");
        }
    }

    @OnClick(R.id.share_ib)
    void shareShop() {
        showShareDialog();
    }

    /**
     * Does nothing while the activity is finishing or contentView is null; the QR image is built
     * only on first use or after it has been recycled.
     */
    private void showShareDialog() {
        if (!isFinishing() && contentView != null) {
            if (shareImage == null || shareImage.isRecycled()) {
                shareImage = ShareUtils.composeQrBitmap(this, supplierInfo.getShopUrl(), R.drawable.share_img_qrcode, 266, 186, 537);
            }
            AlertDialog dialog = ShareUtils.createShareDialog(this, new ShareTargetListener(this));

            dialog.setOnDismissListener(new ShareDialogDismissListener(this));

            // Set before show; ShareDialogDismissListener clears it again.
            shareDialogShowing = true;
            dialog.show();
        }
    }

    @OnClick({R.id.bottom_shopping_cart_ib})
    void showShoppingCartDetail() {
        if (shoppingGoods != null && !shoppingGoods.isEmpty()) {
            if (cartAdapter == null) {
                cartAdapter = new ModelAdapter<>(this, ShoppingCartHolder.class);
                shoppingCartLstv.setAdapter(cartAdapter);
                cartAdapter.setItems(toGoodsList(shoppingGoods));
            } else {
                if (cartChanged) {
                    cartAdapter.setItems(toGoodsList(shoppingGoods));
                    cartChanged = false;
                }
            }

            goodsDetailNumTV.setText(String.valueOf(goodsCount));
            locationIV.setVisibility(View.GONE);
            bottomShoppingCartFL.setVisibility(View.GONE);
            shoppingCartDetailLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the values in insertion order. The list holds the same ShoppingGoods objects as the
     * map, so count changes made through the map show in the rows.
     */
    private List<ShoppingGoods> toGoodsList(LinkedHashMap<Integer, ShoppingGoods> shoppingGoods) {
        List<ShoppingGoods> goodsList = new ArrayList<>();
        for (Map.Entry<Integer, ShoppingGoods> entry : shoppingGoods.entrySet()) {
            goodsList.add(entry.getValue());
        }
        return goodsList;
    }

    @OnClick({R.id.shopping_cart_detail_ll, R.id.shopping_cart_flayout})
    void closeShoppingCartDetail() {
        shoppingCartDetailLL.setVisibility(View.GONE);
        locationIV.setVisibility(View.INVISIBLE);
        bottomShoppingCartFL.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.confirm_tv})
    void clickConfirmOrder() {
        if (PaiInfo.isLogin()) {
            submitOrder();
        } else {
            startActivityForResult(GetCaptchaActivity.newIntent(this), 1);
        }
    }

    /**
     * Saves the cart into ShoppingCart and registers the receiver for order_confirmed and
     * reload_data before starting ConfirmOrderActivity.
     */
    private void submitOrder() {
        saveShoppingCart();
        registerCartReceiver();
        startActivity(ConfirmOrderActivity.newIntent(this, supplierId, logObject));
    }

    /**
     * Empty cart: removes the supplier's entry. Otherwise an existing entry gets its map replaced,
     * or a new entry is built with the name and logo from supplierInfo, before syncShoppingInfo.
     * Nothing happens while shoppingGoods is null.
     */
    final void saveShoppingCart() {
        if (shoppingGoods != null) {
            if (shoppingGoods.isEmpty()) {
                ShoppingCart.get().removeShoppingInfo(supplierId);
            } else {
                ShoppingSupplier shoppingSupplier = ShoppingCart.get().getShoppingInfo(supplierId);
                if (ShoppingCart.get().getShoppingInfo(supplierId) != null) {
                    shoppingSupplier.setMap(shoppingGoods);
                } else {
                    shoppingSupplier = new ShoppingSupplier(supplierId, supplierInfo.getSupplierName(), supplierInfo.getLogoImage(), shoppingGoods);
                }
                ShoppingCart.get().syncShoppingInfo(shoppingSupplier);
            }
        }
    }

    /**
     * Registers with LocalBroadcastManager at most once, however many times orders or goods
     * details are opened.
     */
    private void registerCartReceiver() {
        if (receiver == null) {
            receiver = new SupplierInfoReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("order_confirmed");
            intentFilter.addAction("reload_data");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Casts page 0 of the pager adapter; setupViewPager must have run first, or pagerAdapter is
     * null.
     */
    final SupplierGoodsFragment getGoodsFragment() {
        return (SupplierGoodsFragment) pagerAdapter.getItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    submitOrder();
                    break;
                case 12:
                    clickFavouriteIv();
                    break;
                case 13:
                    // recalcFromCart adds onto the totals, so they are zeroed first and stay 0 for
                    // an empty cart; cartChanged makes the next cart view rebuild its list.
                    goodsCount = 0;
                    packageFeeTotal = 0;
                    totalPrice = 0;
                    recalcFromCart();
                    cartChanged = true;
                    updateBottomBar();
                    getGoodsFragment().refreshGoodsList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reloads shoppingGoods and totals it with the prices recorded by the last recalcTotals; for a
     * missing Float, String.valueOf gives "null", so goods without a price are skipped. Until
     * recalcTotals has run, e.g. for a shop whose operate status is not 0, the tables are empty
     * and nothing is counted. Example: 3.5 times 2 plus 10 times 1 gives totalPrice 17.0 and
     * goodsCount 3.
     */
    private void recalcFromCart() {
        loadShoppingCart();
        if (!shoppingGoods.isEmpty()) {
            BigDecimal bigDecimalTotalPrice = new BigDecimal(0);
            BigDecimal bigDecimalPackageFeeTotal = new BigDecimal(0);
            for (Map.Entry<Integer, ShoppingGoods> item : shoppingGoods.entrySet()) {
                String listPrice = String.valueOf(listPrices.get(item.getKey()));
                if (!"null".equals(listPrice)) {
                    String packageFee = String.valueOf(packageFees.get(item.getKey()));
                    if (!"null".equals(TextUtils.isEmpty(packageFee))) {
                        int num = item.getValue().getNum();
                        BigDecimal bigDecimalNum = new BigDecimal(num);
                        bigDecimalTotalPrice = bigDecimalTotalPrice.add(new BigDecimal(listPrice).multiply(bigDecimalNum));
                        bigDecimalPackageFeeTotal = bigDecimalPackageFeeTotal.add(new BigDecimal(packageFee).multiply(bigDecimalNum));
                        goodsCount += num;
                    }
                }
            }
            totalPrice = bigDecimalTotalPrice.floatValue();
            packageFeeTotal = bigDecimalPackageFeeTotal.floatValue();
        }
    }

    /**
     * A new entry starts at num 1, and an existing one is incremented in place. Totals move by one
     * unit via Utils.add instead of a full recalcTotals, so they stay right only while each change
     * goes through this method or removeGoods.
     */
    public void addGoods(Goods goods) {
        if (shoppingGoods != null) {
            int goodsId = goods.getGoodsId();
            ShoppingGoods shoppingGoods = this.shoppingGoods.get(goodsId);
            if (shoppingGoods == null) {
                shoppingGoods = new ShoppingGoods(1, goods);
            } else {
                shoppingGoods.setNum(shoppingGoods.getNum() + 1);
            }
            this.shoppingGoods.put(goodsId, shoppingGoods);

            totalPrice = Utils.add(totalPrice, goods.getListPrice());
            packageFeeTotal = Utils.add(packageFeeTotal, goods.getPackageFee());
            goodsCount++;
            cartChanged = true;
            updateBottomBar();
        }
    }

    /**
     * newNum stays 0 when the goods has no entry, so the entry is dropped both at a count of 0 and
     * when absent; otherwise the count is lowered. In either case the totals and goodsCount drop
     * by one unit.
     */
    public void removeGoods(Goods goods) {
        if (shoppingGoods != null) {
            int newNum = 0;
            int goodsId = goods.getGoodsId();
            ShoppingGoods shoppingGoods = this.shoppingGoods.get(goodsId);
            if (shoppingGoods != null) {
                newNum = shoppingGoods.getNum() - 1;
            }
            if (newNum == 0) {
                this.shoppingGoods.remove(goodsId);
            } else {
                shoppingGoods.setNum(newNum);
                this.shoppingGoods.put(goodsId, shoppingGoods);
            }

            totalPrice = Utils.subtract(totalPrice, goods.getListPrice());
            packageFeeTotal = Utils.subtract(packageFeeTotal, goods.getPackageFee());
            goodsCount--;
            cartChanged = true;
            updateBottomBar();
        }
    }

    /**
     * Saves first so ShoppingCart holds the current cart when the detail screen starts with
     * request code 13; onActivityResult reloads from ShoppingCart on its return.
     */
    public void openGoodsDetail(int goodsId) {
        registerCartReceiver();
        saveShoppingCart();
        startActivityForResult(GoodsDetailActivity.newIntent(getActivity(), supplierInfo.getSupplierId(), goodsId,
                supplierInfo.getOperateStatus(), supplierInfo.getSupplierName(), supplierInfo.getLogoImage(),
                supplierInfo.getDelivery(), logObject), 13);
    }

    @Override
    public void onBackPressed() {
        // Skips saving only while the share dialog flag is set.
        if (!shareDialogShowing) {
            saveShoppingCart();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver, the QR bitmap and the cart and price tables; with shoppingGoods
        // now null, the cart methods that check for null do nothing.
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (shareImage != null && !shareImage.isRecycled()) {
            shareImage.recycle();
        }
        shareImage = null;
        shoppingGoods = null;
        orderId = 0;
        if (packageFees != null) {
            packageFees.clear();
            packageFees = null;
        }

        if (listPrices != null) {
            listPrices.clear();
            listPrices = null;
        }
    }

    // Builds the stat JSON for the pager and records the current and previous log source
    private String buildStatJson() {
        JSONObject jsonObject = new JSONObject();
        String currentSoc = "";
        // Entries 1 and 2 also copy the filter fields. An unknown entry leaves currentSoc empty, so
        // the key is omitted.
        switch (logObject.entry) {
            case 1:
            case 2:
                try {
                    jsonObject.put("cate", logObject.cate);
                    jsonObject.put("nav", logObject.nav);
                    jsonObject.put("filter", logObject.filter);
                    jsonObject.put("sort", logObject.sort);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                currentSoc = "42001";
                break;
            case 3:
                currentSoc = "41001";
                break;
            case 4:
                currentSoc = "45003";
                break;
            case 5:
                currentSoc = "46005";
                break;
            case 6:
            case 9:
                currentSoc = "41003";
                break;
            case 7:
            case 8:
                currentSoc = "45001";
                break;
            case 10:
                currentSoc = "47001";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(currentSoc)) {
            try {
                jsonObject.put("cur_soc", currentSoc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The current source is fixed whatever the entry, and preSoc takes the code chosen above.
        // Example: entry 3 gives {"cur_soc":"41001"} and preSoc 41001, while an unknown entry
        // gives {} and an empty preSoc.
        logObject.currentSoc = "43001";
        logObject.preSoc = currentSoc;

        return jsonObject.toString();
    }

    /**
     * On success, shows a toast, raises the follower count by one, sets status 1 so the next tap
     * unfollows, and re-enables the button; both failure paths restore the unfollowed icon and
     * re-enable it. Example: 999 followers become 1000 and display 1.0k关注.
     */
    static class FollowCallback extends BriteriaCallback
    {
        final SupplierInfoActivity activity;

        FollowCallback(final SupplierInfoActivity activity, Activity hostActivity)
        {
            super(hostActivity);
            this.activity = activity;
        }

        @Override
        public void handleError(final ResponseBody responseBody)
        {
            super.handleError(responseBody);
            activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unfollowed, 0, 0, 0);
            activity.favouriteTV.setEnabled(true);
        }

        @Override
        public void onBodyOk(final ResponseBody responseBody)
        {
            Toasts.shortToastNew(Container.getContext(), "关注成功", R.mipmap.ic_toast_followed);
            int followerAmount = activity.supplierInfo.getFollowerAmount();
            followerAmount++;
            activity.supplierInfo.setFollowerAmount(followerAmount);
            activity.supplierInfo.setFavoriteStatus(1);
            activity.favouriteTV.setEnabled(true);
            activity.favouriteTV.setText(activity.formatFollowerAmount(followerAmount));
        }

        @Override
        protected void onError(final RetrofitError error)
        {
            super.onError(error);
            activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unfollowed, 0, 0, 0);
            activity.favouriteTV.setEnabled(true);
        }
    }

    /**
     * Mirrors FollowCallback: on success the count drops and status becomes 0, e.g. 1000 followers
     * become 999 and display 999关注; failures restore the followed icon.
     */
    static class UnfollowCallback extends BriteriaCallback
    {
        final SupplierInfoActivity activity;

        UnfollowCallback(final SupplierInfoActivity activity, Activity hostActivity)
        {
            super(hostActivity);
            this.activity = activity;
        }

        @Override
        public void handleError(final ResponseBody responseBody)
        {
            super.handleError(responseBody);
            activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_followed, 0, 0, 0);
            activity.favouriteTV.setEnabled(true);
        }

        @Override
        public void onBodyOk(final ResponseBody responseBody)
        {
            Toasts.shortToastNew(Container.getContext(), "取消关注成功", R.mipmap.ic_toast_unfollowed);
            int followerAmount = activity.supplierInfo.getFollowerAmount();
            followerAmount--;
            activity.supplierInfo.setFollowerAmount(followerAmount);
            activity.supplierInfo.setFavoriteStatus(0);
            activity.favouriteTV.setEnabled(true);
            activity.favouriteTV.setText(activity.formatFollowerAmount(followerAmount));
        }

        @Override
        protected void onError(final RetrofitError error)
        {
            super.onError(error);
            activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_followed, 0, 0, 0);
            activity.favouriteTV.setEnabled(true);
        }
    }

    /**
     * The session target shares the shop URL with its share title and content; the timeline target
     * shares the QR image that showShareDialog composed. Each logs its own argument first.
     */
    static class ShareTargetListener
        implements ShareUtils.ShareListener
    {
        final SupplierInfoActivity activity;

        ShareTargetListener(SupplierInfoActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onSessionShare()
        {
            PaiLogClient.logAction("43007", "1");
            ShareUtils.shareWebpage(activity, activity.supplierInfo.getShopUrl(), activity.supplierInfo.getShareTitle(), activity.supplierInfo.getShareContent());
        }

        @Override
        public void onTimelineShare()
        {
            PaiLogClient.logAction("43007", "2");
            ShareUtils.shareImage(activity, activity.shareImage);
        }
    }

    /**
     * Clears the flag however the dialog closes, so onBackPressed saves the cart again.
     */
    static class ShareDialogDismissListener
        implements DialogInterface.OnDismissListener
    {
        final SupplierInfoActivity activity;

        ShareDialogDismissListener(SupplierInfoActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            activity.shareDialogShowing = false;
        }
    }

    @ItemViewId(R.layout.item_supplier_cart_goods)
    public static class ShoppingCartHolder extends ModelAdapter.ViewHolder<ShoppingGoods> {
        @InjectView(R.id.goods_tv)
        TextView goodsTV;
        @InjectView(R.id.price_tv)
        TextView priceTV;
        @InjectView(R.id.num_tv)
        TextView numTV;
        /**
         * Taken from the row view's context in init; the cast requires that context to be a
         * SupplierInfoActivity.
         */
        private SupplierInfoActivity activity;
        private ShoppingGoods goods;
        private ModelAdapter<ShoppingGoods> adapter;

        @Override
        public void update(ShoppingGoods obj, ModelAdapter<ShoppingGoods> adapter) {
            bind(obj, adapter);
        }

        @Override
        public void init(View view) {
            super.init(view);
            activity = (SupplierInfoActivity)view.getContext();
        }

        public void bind(ShoppingGoods goods, ModelAdapter<ShoppingGoods> adapter) {
            this.adapter = adapter;
            this.goods = goods;
            goodsTV.setText(goods.getGoods().getName());
            priceTV.setText("¥" + Utils.formatPrice(goods.getGoods().getListPrice()));
            numTV.setText(String.valueOf(goods.getNum()));
        }

        /**
         * Shows num + 1 at once; activity.addGoods then raises the count of the map's entry, and
         * the goods page is refreshed so its counts match.
         */
        @OnClick(R.id.add_iv)
        void addGoods() {
            int num = goods.getNum();
            numTV.setText(String.valueOf(++num));
            activity.addGoods(goods.getGoods());
            activity.getGoodsFragment().refreshGoodsList();
        }

        @OnClick(R.id.minus_iv)
        void minusGoods() {
            int num = goods.getNum();
            numTV.setText(String.valueOf(--num));
            if (num == 0) {
                adapter.remove(goods);
                if (adapter.isEmpty()) {
                    activity.closeShoppingCartDetail();
                }
            }
            activity.removeGoods(goods.getGoods());
            activity.getGoodsFragment().refreshGoodsList();
        }
    }
}
