package com.briteria.mobile.activity.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.briteria.mobile.R;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.utils.Utils;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

/**
 * One row of the cart panel, showing name, unit price and count.
 */
@ItemViewId(R.layout.item_supplier_cart_goods)
public class SupplierInfoActivity$ShoppingCartHolder extends ModelAdapter.ViewHolder<ShoppingGoods> {
    @InjectView(R.id.goods_tv)
    TextView goodsTV;
    @InjectView(R.id.price_tv)
    TextView priceTV;
    @InjectView(R.id.num_tv)
    TextView numTV;
    private SupplierInfoActivity activity;
    private ShoppingGoods goods;
    private ModelAdapter<ShoppingGoods> adapter;

    @Override
    public void update(ShoppingGoods obj, ModelAdapter<ShoppingGoods> adapter) {
        bind((ShoppingGoods) obj, adapter);
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Assumes the row is inflated with SupplierInfoActivity as its context; the cast fails
        // otherwise.
        activity = (SupplierInfoActivity)view.getContext();
    }

    public void bind(ShoppingGoods goods, ModelAdapter<ShoppingGoods> adapter) {
        this.adapter = adapter;
        this.goods = goods;
        goodsTV.setText(goods.getGoods().getName());
        priceTV.setText("¥" + Utils.formatPrice(goods.getGoods().getListPrice()));
        numTV.setText(String.valueOf(goods.getNum()));
    }

    @OnClick(R.id.add_iv)
    void addGoods() {
        int num = goods.getNum();
        // The label shows the count plus one before the activity updates the cart and totals.
        numTV.setText(String.valueOf(++num));
        activity.addGoods(goods.getGoods());
        activity.getGoodsFragment().refreshGoodsList();
    }

    @OnClick(R.id.minus_iv)
    void minusGoods() {
        int num = goods.getNum();
        numTV.setText(String.valueOf(--num));
        // At zero the row leaves the list before the activity drops the cart entry. The panel
        // closes when the last row is gone.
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
