/*
 * Lists the shopping cart grouped by shop, reading from ShoppingCart.get(). refreshList rebuilds
 * the adapter from the cart and shows the toolbar clear button only when there is something to
 * clear. The clear dialog, long-press removal and returns from a shop page keep the adapter, the
 * cart and the button in step. Each row is a ShoppingSupplierHolder that renders one shop's goods
 * as inflated child rows plus its logo.
 */
package com.briteria.mobile.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.ShoppingSupplier;
import com.briteria.mobile.utils.DialogUtils;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.Utils;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartActivity extends BaseToolBarActivity {

    @InjectView(R.id.listview_cart)
    ListView mListView;
    @InjectView(android.R.id.empty)
    TextView mEmptyTv;

    TextView clearButton;
    ModelAdapter<ShoppingSupplier> supplierAdapter;
    /**
     * Set when a shop page is opened from the list, so the next onResume rebuilds the list from
     * the cart. It is cleared before that rebuild.
     */
    private boolean shouldRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("您可能想买");

        clearButton = addToolbarButton("清空", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showClearCartDialog(ShoppingCartActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the adapter and the cart are cleared; otherwise the next refresh
                        // would bring the list back from the cart.
                        supplierAdapter.clear();
                        ShoppingCart.get().clear();
                        clearButton.setVisibility(View.GONE);
                    }
                });
            }
        });
        // initListView creates supplierAdapter, which refreshList needs, and clearButton is
        // already assigned above because refreshList changes its visibility.
        initListView();
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            shouldRefresh = false;
            refreshList();
        }
        PaiLogClient.logAction("41001", "");
    }

    @SuppressWarnings("unchecked")
    private void initListView() {
        mListView.setEmptyView(mEmptyTv);
        supplierAdapter = new ModelAdapter<>(this, ShoppingSupplierHolder.class);
        mListView.setAdapter(supplierAdapter);
    }

    private void refreshList() {
        supplierAdapter.setItems(buildShoppingList());
        if (supplierAdapter.isEmpty()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private List<ShoppingSupplier> buildShoppingList() {
        List<ShoppingSupplier> shoppingCartList = new ArrayList<>();
        Map<Integer, ShoppingSupplier> shoppingList = ShoppingCart.get().getShoppingInfo();
        if (shoppingList.size() > 0) {
            for (Map.Entry<Integer, ShoppingSupplier> entryShop : shoppingList.entrySet()) {
                // Inserting at index 0 reverses the map's iteration order: shops visited as A, B,
                // C end up listed as C, B, A. The size check only skips the loop for an empty map.
                shoppingCartList.add(0, entryShop.getValue());
            }
        }
        return shoppingCartList;
    }

    @OnItemClick(R.id.listview_cart)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted, and the index is bounds-checked before the adapter is read.
        int pos = position - mListView.getHeaderViewsCount();
        if (pos >= 0 && pos < supplierAdapter.getCount() && supplierAdapter.getItem(pos) != null) {
            ShoppingSupplier shoppingSupplier = supplierAdapter.getItem(pos);
            startActivity(SupplierInfoActivity.createIntent(this, shoppingSupplier.getShopId(), shoppingSupplier.getShopName(), new LogObject(3)));
            shouldRefresh = true;
        }
    }

    @OnItemLongClick(R.id.listview_cart)
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - mListView.getHeaderViewsCount();
        if (pos >= 0 && pos < supplierAdapter.getCount() && supplierAdapter.getItem(pos) != null) {
            final ShoppingSupplier shoppingSupplier = supplierAdapter.getItem(pos);
            DialogUtils.showRemoveShopDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removal goes to the cart by shop id and to the adapter by object, so both
                    // stay in step without a rebuild.
                    ShoppingCart.get().removeShoppingInfo(shoppingSupplier.getShopId());
                    supplierAdapter.remove(shoppingSupplier);
                    if (supplierAdapter.isEmpty()) {
                        clearButton.setVisibility(View.GONE);
                    }
                }
            });
        }
        // True is returned even for positions outside the adapter, so every long press counts as
        // handled.
        return true;
    }

    @ItemViewId(R.layout.lstv_item_shop_supplier)
    public static class ShoppingSupplierHolder extends ModelAdapter.ViewHolder<ShoppingSupplier> {

        @InjectView(R.id.tv_shop_name)
        TextView shopName;
        @InjectView(R.id.ll_content)
        LinearLayout llContent;
        @InjectView(R.id.siv_logo)
        ImageView ivLogo;

        /**
         * Both are set in init and read by bindSupplier, so init has to run before any binding.
         */
        private Context context;
        private String imageSuffix;

        @SuppressWarnings("unchecked")
        @Override
        public void update(ShoppingSupplier item, ModelAdapter<ShoppingSupplier> adapter) {
            bindSupplier(item, adapter);
        }

        @Override
        public void init(View view) {
            super.init(view);
            context = view.getContext();
            int size = context.getResources().getDimensionPixelOffset(R.dimen.supplier_logo_size);
            // Built once per holder from the logo dimension in pixels. For example, a size of 120
            // gives "?imageView2/0/w/120/format/jpg", which is appended to each logo URL.
            imageSuffix = String.format("?imageView2/0/w/%d/format/jpg", size);
        }

        public void bindSupplier(ShoppingSupplier shoppingSupplier, ModelAdapter<ShoppingSupplier> adapter) {
            shopName.setText(shoppingSupplier.getShopName());
            // Holders are reused for different shops, so old goods rows are removed first; without
            // this, rows from earlier shops would pile up.
            llContent.removeAllViews();
            Iterator<Map.Entry<Integer, ShoppingGoods>> iterator = shoppingSupplier.getMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ShoppingGoods> entry = iterator.next();
                ShoppingGoods shoppingGoods = entry.getValue();
                // Inflates one row per goods entry in the goods map's iteration order. The count
                // gets a "×" prefix, and the list price gets a "¥" prefix after Utils.formatFloat.
                LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.lst_item_goods, null);
                TextView tvGoodsName = (TextView) linearLayout.findViewById(R.id.tv_goods_name);
                TextView tvGoodsCount = (TextView) linearLayout.findViewById(R.id.tv_goods_count);
                TextView tvGoodsPrice = (TextView) linearLayout.findViewById(R.id.tv_goods_price);
                tvGoodsName.setText(shoppingGoods.getGoods().getName());
                tvGoodsCount.setText("×" + shoppingGoods.getNum());
                tvGoodsPrice.setText("¥" + Utils.formatFloat(shoppingGoods.getGoods().getListPrice()));
                llContent.addView(linearLayout);
            }
            // The default shop image serves both as the placeholder while loading and as the
            // fallback on error.
            Picasso.with(adapter.getContext()).load(shoppingSupplier.getShopLogo() + imageSuffix).placeholder(R.mipmap.me_supplier_def).error(R.mipmap.me_supplier_def).into(ivLogo);
        }
    }
}
