/*
 * Shows one goods item from a supplier and lets the user change its quantity in that supplier's
 * shopping cart before ordering. loadGoodsDetail fetches the item and the first page of
 * evaluations on a background thread. On success it builds the cart totals from the shared
 * ShoppingCart, but only when the shop is open. It then fills the header and the evaluation list,
 * which pages in more items as the user scrolls. Adding and removing items, whether from the
 * header, the parallax adapter or the cart panel rows, runs through addGoodsToCart and
 * removeGoodsFromCart. Those two update the running totals and the bottom bar, and the cart is
 * written back to ShoppingCart on confirm or back.
 */
package com.briteria.mobile.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.order.ConfirmOrderActivity;
import com.briteria.mobile.adapter.GoodsDetailParallaxAdapter;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Goods;
import com.briteria.mobile.pojo.GoodsEvaluation;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.ShoppingSupplier;
import com.briteria.mobile.utils.Utils;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

public class GoodsDetailActivity extends BaseActivity {

    // extra
    int operateStatus;// 店铺状态 0 接单中 1 忙碌暂不接单 其他 休息
    int supplierId;
    private String supplierName;
    private String supplierLogo;
    int goodsId;
    /**
     * Used as the minimum order amount: updateBottomBar keeps confirm disabled until totalPrice
     * reaches it.
     */
    private int deliveryFee;
    /**
     * Passed through unchanged to ConfirmOrderActivity.
     */
    private LogObject logObject;

    // widgets
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.top_float_view) View topFloatView;
    @InjectView(R.id.back_iv) ImageView backIV;
    @InjectView(R.id.title_tv) TextView titleTV;

    @InjectView(R.id.tv_goods_price) TextView tvGoodsPrice;
    @InjectView(R.id.iv_num_minus) ImageView ivNumMinus;
    @InjectView(R.id.tv_num) TextView tvNum;

    @InjectView(R.id.goods_detail_num_tv) TextView goodsDetailNumTV;
    @InjectView(R.id.shopping_cart_lstv) ListView shoppingCartLstv;
    @InjectView(R.id.shopping_cart_detail_ll) LinearLayout shoppingCartDetailLL;
    @InjectView(R.id.goods_total_price_tv) TextView goodsTotalPriceTV;
    @InjectView(R.id.package_fee_tv) TextView packageFeeTV;
    @InjectView(R.id.goods_total_price_ll) LinearLayout goodsTotalPriceLL;
    @InjectView(R.id.no_goods_tv) TextView noGoodsTV;
    @InjectView(R.id.confirm_tv) TextView confirmTV;

    @InjectView(R.id.bottom_shopping_info_ll) LinearLayout bottomShoppingInfoLL;
    @InjectView(R.id.bottom_shopping_cart_ib) ImageButton bottomShoppingCartIB;
    @InjectView(R.id.bottom_goods_num_tv) TextView bottomGoodsNumTV;
    @InjectView(R.id.bottom_shopping_cart_fl) FrameLayout bottomShoppingCartFL;

    @InjectView(R.id.shop_busy_tv) TextView shopBusyTV;
    @InjectView(R.id.location_iv) ImageView locationIV;

    GoodsDetailParallaxAdapter parallaxAdapter;
    Goods goods;
    /**
     * Keyed by goods id and kept in insertion order. It stays null until computeCartTotals runs,
     * which only happens for an open shop. While it is null, adding and removing do nothing.
     * onDestroy sets it back to null.
     */
    LinkedHashMap<Integer, ShoppingGoods> cartGoodsMap;
    /**
     * goodsCount, totalPrice and totalPackageFee are summed once in computeCartTotals, then
     * adjusted by one unit on every add or remove instead of being recomputed.
     */
    private int goodsCount;
    private float totalPrice;
    private float totalPackageFee;

    /**
     * Static, so every instance of this screen shares one flag. onCreate resets it.
     */
    private static boolean cartChanged;
    private ModelAdapter<ShoppingGoods> cartAdapter;

    /**
     * Next evaluation page to request. loadGoodsDetail sets it to 1, and it only advances while
     * the server reports more pages.
     */
    int evaluationPage;
    /**
     * Zero means not yet measured. It is set once, from the first nonzero float offset the adapter
     * reports.
     */
    int floatOffset;

    @Override protected int getLayoutId() {
        return R.layout.layout_goods_detail;
    }

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static Intent newIntent(Context context, int supplierId, int goodsId, int operateStatus, String supplierName,
                                   String supplierLogo, int deliveryFee, LogObject logObject) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("operate_status", operateStatus);
        intent.putExtra("supplier_name", supplierName);
        intent.putExtra("supplier_logo", supplierLogo);
        intent.putExtra("delivery_fee", deliveryFee);
        intent.putExtra("log_object", logObject);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supplierId = getArguments().getInt("supplier_id");
        operateStatus = getArguments().getInt("operate_status");
        supplierName = getArguments().getString("supplier_name");
        supplierLogo = getArguments().getString("supplier_logo");
        deliveryFee = getArguments().getInt("delivery_fee");
        goodsId = getArguments().getInt("goods_id");
        logObject = getArguments().getParcelable("log_object");
        // The flag is static, so without this reset a change made on an earlier instance would
        // make this one save the cart and return RESULT_OK.
        cartChanged = false;// 重置
        loadGoodsDetail();
    }

    /**
     * Runs two requests in sequence on the background thread. The evaluation request is sent only
     * if the detail request succeeds, and the returned body is whichever came last. So onOk reads
     * the evaluation response, while goods has already been filled in from the detail response.
     */
    private void loadGoodsDetail() {
        showLoading();
        evaluationPage = 1;

        new HttpAsyTask<Void, Void, ResponseBody>() {
            @Override protected ResponseBody workInBackground(Void... params) {
                ResponseBody body = BriteriaApi.getRestClientV1_0().getGoodsDetail(goodsId);
                if (body.isOk()){
                    goods = body.getContentAs(Goods.class);
                    body = BriteriaApi.getRestClientV1_0().getGoodsEvaluation(goodsId, evaluationPage);
                }
                return body;
            }

            @Override public void onOk(ResponseBody body) {
                List<GoodsEvaluation> list = body.getContentChildsAs("appraisalList", GoodsEvaluation.class);
                int pageAmount = body.getContentAsObject().optInt("pageAmount");
                int total = body.getContentAsObject().optInt("total");
                /// 先算出商品数量等   load完毕再bottomBar
                if (operateStatus == 0){
                    computeCartTotals();
                    updateBottomBar();
                } else {
                    bottomShoppingInfoLL.setVisibility(View.GONE);
                    bottomShoppingCartFL.setVisibility(View.GONE);
                    shopBusyTV.setVisibility(View.VISIBLE);
                    if (1 == operateStatus)
                        shopBusyTV.setText("店铺正忙，暂不接单");
                    else
                        shopBusyTV.setText("店铺休息了，请稍后再来");
                }

                // Quantity of this particular item already in the cart, or 0 when the cart is
                // empty or does not hold it.
                int count = 0;
                if (cartGoodsMap != null && !cartGoodsMap.isEmpty()) {
                    ShoppingGoods shoppingGoods = cartGoodsMap.get(goodsId);
                    count = shoppingGoods != null ? shoppingGoods.getNum() : 0;
                }
                tvGoodsPrice.setText("¥" + goods.getListPrice());

                updateCountView(count);
                bindEvaluations(count, list, pageAmount, total);
                showContent();
            }

            @Override public void onFailed(ResponseBody body) {
                super.onFailed(body);
                showError();
                errorTitle.setText("据说请求数据不正确");
                errorSubtitle.setText("请稍后再试吧");
            }

            @Override protected void onError(RetrofitError error) {
                super.onError(error);
                showError();
                if (error.isNetworkError()) {
                    errorTitle.setText("网络异常");
                    errorSubtitle.setText("请检查您手机的网络状况");
                } else {
                    errorTitle.setText("据说这个页面挂掉了");
                    errorSubtitle.setText("请稍后再试吧");
                }
            }
        }.exec();
    }

    @Override protected void onRetry() {
        loadGoodsDetail();
    }

    /*
     * 将购物车中商品数量、总价、包装费初始化
     */
    final void computeCartTotals() {
        ShoppingSupplier shoppingSupplier = ShoppingCart.get().getShoppingInfo(supplierId);
        if (shoppingSupplier != null) {
            cartGoodsMap = shoppingSupplier.getMap();
        }
        if (cartGoodsMap == null) {
            cartGoodsMap = new LinkedHashMap<>();
        }
        if (!cartGoodsMap.isEmpty()) {
            for (Map.Entry<Integer, ShoppingGoods> entry : cartGoodsMap.entrySet()) {
                int num = entry.getValue().getNum();
                totalPrice = Utils.add2(totalPrice,
                        Utils.multiply2(num, entry.getValue().getGoods().getListPrice()));
                totalPackageFee =
                        Utils.add2(totalPackageFee, Utils.multiply2(num, entry.getValue().getGoods().getPackageFee()));
                goodsCount += num;
            }
        }
    }


    /**
     * Creates a fresh adapter and header on each call. The hasMore flag passed to setData is
     * evaluationPage < pageAmount. For example, with pageAmount 3 and page 1, hasMore is true and
     * the page advances to 2, so the first loadMoreEvaluations asks for page 2.
     */
    final void bindEvaluations(int count, List<GoodsEvaluation> evaluationList, int pageAmount, int total) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        parallaxAdapter = new GoodsDetailParallaxAdapter();
        View header = createHeaderView();
        parallaxAdapter.init(this, header, recyclerView);

        parallaxAdapter.setOnParallaxScroll(new GoodsDetailParallaxAdapter.OnParallaxScroll() {
            @Override public void onParallaxScroll(float percentage, float fadeOffset, View parallax,
                                                   int currentVerticalOffset) {
                // The title fades in over the second half of the scroll range. At percentage 0.75
                // the alpha is 0.75*2-1 = 0.5, at 1.0 it is 1, and at 0.5 or below it is 0.
                if (percentage > 0.5) {
                    titleTV.setAlpha(percentage * 2 - 1);
                } else {
                    titleTV.setAlpha(0);
                }

                if (percentage >= 0.95) {
                    titleTV.setText(goods.getName());
                    backIV.setImageResource(R.drawable.icon_back_withcircle);
                } else {
                    titleTV.setText("");
                    backIV.setImageResource(R.drawable.icon_back);
                }
                // 算floatOffset
                if (operateStatus != 0 || goods.getInventoryStatus() == 0) {
                    return;
                }
                // Measured lazily because the adapter reports 0 until its layout is known. Once
                // floatOffset is nonzero, it is never recomputed.
                if (floatOffset == 0 && parallaxAdapter.getFloatOffset() != 0) {
                    floatOffset = titleTV.getMeasuredHeight() - parallaxAdapter.getFloatOffset();
                }
                // 控制顶部吸附控件
                if (floatOffset != 0) {
                    // The floating bar shows while the scroll offset is above the threshold and
                    // hides once the list scrolls past it.
                    topFloatView.setVisibility(currentVerticalOffset < floatOffset ? View.VISIBLE : View.GONE);
                }
            }

            @Override public void onReachBottom() {// 超过底部触发事件
                loadMoreEvaluations();
            }
        });

        parallaxAdapter.setOnClickEvent(new GoodsDetailParallaxAdapter.OnClickEvent() {
            @Override public void onAdd() {
                addGoodsToCart(goods);
            }

            @Override public void onMinus() {
                removeGoodsFromCart(goods);
            }
        });

        parallaxAdapter.setData(count, operateStatus == 0, goods, total, evaluationList, evaluationPage < pageAmount);
        recyclerView.setAdapter(parallaxAdapter);
        parallaxAdapter.notifyDataSetChanged();
        // Moves the page counter past the page just shown, so the next load-more fetches the
        // following page.
        if (evaluationPage < pageAmount){
            evaluationPage++;
        }
    }

    private View createHeaderView() {
        View header = View.inflate(this, R.layout.goods_detail_header, null);
        ImageView iv = (ImageView) header.findViewById(R.id.iv_bkg_parallax);
        if (!TextUtils.isEmpty(goods.getImage())) {
            // A query string appended to the image URL that asks for a JPG resized to a width
            // equal to the supplier_background_height dimension in pixels. The same default
            // drawable serves as placeholder and error image.
            String resizeUrl = String.format("?imageView2/0/w/%d/format/jpg",
                    getResources().getDimensionPixelOffset(R.dimen.supplier_background_height));
            Picasso.with(this).load(goods.getImage() + resizeUrl).placeholder(R.drawable.default2).error(R.drawable.default2)
                    .into(iv);
        }
        return header;
    }

    /**
     * Requests the page in evaluationPage. If more pages remain, it advances the counter and tells
     * the adapter that more exist. With pageAmount 3 and page 2, the reply is appended with
     * hasMore true and the page becomes 3. With page 3, 3 < 3 is false, so the adapter is told the
     * list is complete. On failure the page is left unchanged, so a retry asks for the same page.
     */
    final void loadMoreEvaluations() {
        BriteriaApi.getRestClientV1_0().getGoodsEvaluation(goodsId, evaluationPage, new BriteriaCallback(this) {
            @Override public void onBodyOk(ResponseBody body) {
                List<GoodsEvaluation> evaluationList = body.getContentChildsAs("appraisalList", GoodsEvaluation.class);
                int pageAmount = body.getContentAsObject().optInt("pageAmount");
                if (evaluationPage < pageAmount)
                {
                    evaluationPage ++;
                    parallaxAdapter.addEvaluations(evaluationList, true);
                }
                else
                {
                    parallaxAdapter.addEvaluations(evaluationList, false);
                }
            }

            @Override public void handleError(ResponseBody body) {
                super.handleError(body);
                parallaxAdapter.onLoadMoreFailed();
            }

            @Override protected void onError(RetrofitError error) {
                super.onError(error);
                parallaxAdapter.onLoadMoreFailed();
            }
        });

    }

    /**
     * Has three states. An empty cart shows the minimum-order text and a gray icon. A total below
     * deliveryFee shows the shortfall, for example deliveryFee 20 and total 12.5 gives a
     * difference of 7.5, with confirm disabled. Otherwise confirm is enabled. goodsDetailNumTV is
     * updated only in the non-empty branches.
     */
    public void updateBottomBar() {
        if (goodsCount == 0) {
            confirmTV.setText(String.format("满¥%d起送", deliveryFee));
            confirmTV.setEnabled(false);
            goodsTotalPriceLL.setVisibility(View.GONE);
            noGoodsTV.setVisibility(View.VISIBLE);
            bottomShoppingCartIB.setImageResource(R.drawable.ic_shopping_cart_gray);
            bottomGoodsNumTV.setVisibility(View.GONE);
        } else {
            // A zero total keeps confirm disabled even when items are counted, which can happen
            // with zero-priced goods.
            if (deliveryFee > totalPrice || 0 == totalPrice){
                confirmTV.setText(String.format("还差¥%s", Utils.formatFloat(Utils.subtract2(deliveryFee, totalPrice))));
                confirmTV.setEnabled(false);
            } else
            {
                confirmTV.setText("选好了");
                confirmTV.setEnabled(true);
            }
            goodsTotalPriceTV.setText("共¥" + Utils.formatFloat(totalPrice));
            packageFeeTV.setText("另需餐盒费¥" + Utils.formatFloat(totalPackageFee));
            noGoodsTV.setVisibility(View.GONE);
            goodsTotalPriceLL.setVisibility(View.VISIBLE);
            bottomShoppingCartIB.setImageResource(R.drawable.ic_shopping_cart);
            bottomGoodsNumTV.setText(String.valueOf(goodsCount));
            goodsDetailNumTV.setText(String.valueOf(goodsCount));
            bottomGoodsNumTV.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_num_plus) void addGoods() {
        addGoodsToCart(goods);
    }

    @OnClick(R.id.iv_num_minus) void minusGoods() {
        removeGoodsFromCart(goods);
    }

    /**
     * Called from the header plus button, the adapter's onAdd and the cart panel rows. The item's
     * view counters are refreshed only when the goods is the one this screen shows, because other
     * cart goods have no view here. Does nothing before computeCartTotals has created the map.
     */
    public void addGoodsToCart(Goods goods) {
        if (cartGoodsMap == null) {
            return;
        }
        int goodsId = goods.getGoodsId();
        ShoppingGoods shoppingGoods = cartGoodsMap.get(goodsId);
        int num;
        if (shoppingGoods == null) {
            // The first unit of a goods creates its cart entry. Later units increment the same
            // ShoppingGoods object in place.
            shoppingGoods = new ShoppingGoods(1, goods);
            num = 1;
        } else {
            num = shoppingGoods.getNum() + 1;
            shoppingGoods.setNum(num);
        }
        cartGoodsMap.put(goodsId, shoppingGoods);
        totalPrice = Utils.add2(totalPrice, goods.getListPrice());
        totalPackageFee = Utils.add2(totalPackageFee, goods.getPackageFee());
        goodsCount++;
        cartChanged = true;
        if (goodsId == this.goodsId){
            updateCountView(num);
            parallaxAdapter.updateGoodsNum(num);
        }
        updateBottomBar();

    }

    /**
     * Hides the minus button and the count at zero. So from the header, removal is only possible
     * when at least one unit is in the cart.
     */
    private void updateCountView(int count) {
        tvNum.setText(String.valueOf(count));
        if (count > 0) {
            ivNumMinus.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.VISIBLE);
        } else {
            ivNumMinus.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors addGoodsToCart. The quantity drops by one, and when it reaches 0 the entry leaves
     * the map, so toShoppingList and saveCart no longer see it. Callers reach it only through
     * minus buttons, which are shown only for goods with a positive quantity.
     */
    public void removeGoodsFromCart(Goods goods) {
        if (cartGoodsMap == null) {
            return;
        }
        int num = 0;
        int goodsId = goods.getGoodsId();
        ShoppingGoods shoppingGoods = cartGoodsMap.get(goodsId);
        if (shoppingGoods != null) {
            num = shoppingGoods.getNum() - 1;
        }
        if (num == 0) {
            cartGoodsMap.remove(goodsId);
        } else {
            shoppingGoods.setNum(num);
            cartGoodsMap.put(goodsId, shoppingGoods);
        }
        totalPrice = Utils.subtract2(totalPrice, goods.getListPrice());
        totalPackageFee = Utils.subtract2(totalPackageFee, goods.getPackageFee());
        goodsCount--;
        cartChanged = true;
        if (goodsId == this.goodsId){
            updateCountView(num);
            parallaxAdapter.updateGoodsNum(num);
        }
        updateBottomBar();
    }

    /**
     * Opens the cart panel only when the cart holds something. The list adapter is created on
     * first open. On later opens its rows are rebuilt only if the cart has changed.
     */
    @OnClick(R.id.bottom_shopping_cart_ib) void showShoppingCartDetail() {
        if (cartGoodsMap != null && !cartGoodsMap.isEmpty()) {
            if (cartAdapter == null) {
                cartAdapter = new ModelAdapter<>(this, ShoppingCartHolder.class);
                shoppingCartLstv.setAdapter(cartAdapter);
                cartAdapter.setItems(toShoppingList(cartGoodsMap));
            } else {
                // The flag stays set, so onBackPressed still saves the cart and reports the change.
                if (cartChanged) {
                    cartAdapter.setItems(toShoppingList(cartGoodsMap));
                }
            }
            goodsDetailNumTV.setText(String.valueOf(goodsCount));
            locationIV.setVisibility(View.GONE);
            bottomShoppingCartFL.setVisibility(View.GONE);
            shoppingCartDetailLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also called by ShoppingCartHolder when its last row is removed. locationIV becomes INVISIBLE
     * here, not GONE, so it keeps its layout space.
     */
    @OnClick({R.id.shopping_cart_details_ibt, R.id.shopping_cart_detail_ll}) void closeShoppingCartDetail() {
        shoppingCartDetailLL.setVisibility(View.GONE);
        locationIV.setVisibility(View.INVISIBLE);
        bottomShoppingCartFL.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the map values into a list, keeping the LinkedHashMap's insertion order, so rows
     * appear in the order goods were first added.
     */
    private List<ShoppingGoods> toShoppingList(LinkedHashMap<Integer, ShoppingGoods> cartGoodsMap) {
        List<ShoppingGoods> goodsList = new ArrayList<>();
        for (Map.Entry<Integer, ShoppingGoods> entry : cartGoodsMap.entrySet()) {
            goodsList.add(entry.getValue());
        }
        return goodsList;
    }

    /**
     * Saves first so the shared ShoppingCart holds the current quantities before the next screen
     * opens. If the user is not logged in, the captcha screen is opened with request code 1, and
     * onActivityResult continues to the order screen on success.
     */
    @OnClick(R.id.confirm_tv) void clickConfirmOrder() {
        saveCart();
        if (PaiInfo.isLogin()) {
            openConfirmOrder();
        } else {
            startActivityForResult(GetCaptchaActivity.newIntent(this), 1);
        }
    }

    /**
     * The receiver is registered only once, however many times this runs. Either broadcast action
     * finishes this screen.
     */
    private void openConfirmOrder() {
        if (receiver == null) {
            receiver = new FinishReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("order_confirmed");
            intentFilter.addAction("reload_data");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
        startActivity(ConfirmOrderActivity.newIntent(this, supplierId, logObject));
    }

    private FinishReceiver receiver;

    /**
     * Holds the activity explicitly instead of being an inner class. For order_confirmed it also
     * drops the supplier's stored cart and empties the local map, so a later saveCart cannot bring
     * the items back.
     */
    private static class FinishReceiver extends BroadcastReceiver {

        private final GoodsDetailActivity activity;

        FinishReceiver(GoodsDetailActivity activity) {
            this.activity = activity;
        }

        @Override public void onReceive(Context context, Intent intent) {
            if ("order_confirmed".equals(intent.getAction())){
                ShoppingCart.get().removeShoppingInfo(activity.supplierId);
                if (activity.cartGoodsMap != null)
                    activity.cartGoodsMap.clear();
            }
            activity.finish();
        }
    }

    @OnClick(R.id.back_iv)
    void finishActivity() {
        onBackPressed();
    }

    /**
     * Saves only when something changed. RESULT_OK then tells the calling screen to refresh its
     * own cart display.
     */
    @Override public void onBackPressed() {
        if (cartChanged) {// 一定要保存
            saveCart();
            // 通知外部activity刷新数据
            setResult(RESULT_OK);
        }
        finish();
    }

    // 保存购物车
    private void saveCart() {
        if (cartGoodsMap != null) {
            if (cartGoodsMap.isEmpty()) {
                ShoppingCart.get().removeShoppingInfo(supplierId);
            } else {
                ShoppingSupplier shoppingSupplier = ShoppingCart.get().getShoppingInfo(supplierId);
                if (ShoppingCart.get().getShoppingInfo(supplierId) != null) {
                    shoppingSupplier.setMap(cartGoodsMap);
                } else {
                    shoppingSupplier = new ShoppingSupplier(supplierId, supplierName, supplierLogo, cartGoodsMap);
                }
                ShoppingCart.get().syncShoppingInfo(shoppingSupplier);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the login flow started from clickConfirmOrder. A successful
                // result resumes it.
                case 1:
                    openConfirmOrder();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unregisters the receiver that openConfirmOrder may have registered, so it outlives neither
     * the activity nor the reference it holds.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        cartGoodsMap = null;// help GC
    }

    /**
     * One row of the cart panel. The owning activity comes from the view's context, which requires
     * the adapter to be built with this activity as its context, as showShoppingCartDetail does.
     */
    @ItemViewId(R.layout.item_shopping_cart)
    public static class ShoppingCartHolder extends ModelAdapter.ViewHolder<ShoppingGoods> {
        @InjectView(R.id.tv_good_name) TextView goodsTV;
        @InjectView(R.id.tv_price) TextView priceTV;
        @InjectView(R.id.tv_num) TextView numTV;

        private ShoppingGoods goods;
        private GoodsDetailActivity activity;
        private ModelAdapter<ShoppingGoods> adapter;

        @Override public void update(ShoppingGoods model, ModelAdapter<ShoppingGoods> adapter) {
            bindGoods(model, adapter);
        }

        @Override public void init(View self) {
            super.init(self);
            activity = (GoodsDetailActivity) self.getContext();
        }

        public void bindGoods(ShoppingGoods goods, ModelAdapter<ShoppingGoods> adapter) {
            this.goods = goods;
            this.adapter = adapter;

            goodsTV.setText(goods.getGoods().getName());
            priceTV.setText("¥" + Utils.formatFloat(goods.getGoods().getListPrice()));
            numTV.setText(String.valueOf(goods.getNum()));
        }

        /**
         * The new count is shown before the cart update. addGoodsToCart then increments this same
         * ShoppingGoods object, because the map holds it, so the row and the cart stay equal.
         */
        @OnClick(R.id.iv_item_num_plus) void addGoods() {
            int newNum = goods.getNum() + 1;
            numTV.setText(String.valueOf(newNum));

            activity.addGoodsToCart(goods.getGoods());
        }

        /**
         * A row that reaches 0 is removed from the list, and an emptied list closes the panel. The
         * activity call comes last and removes the map entry and adjusts the totals.
         */
        @OnClick(R.id.iv_item_num_minus) void minusGoods() {
            int newNum = goods.getNum() - 1;
            numTV.setText(String.valueOf(newNum));
            if (newNum == 0) {
                adapter.remove(goods);
                if (adapter.isEmpty()) {
                    activity.closeShoppingCartDetail();
                }
            }
            activity.removeGoodsFromCart(goods.getGoods());
        }
    }

}
