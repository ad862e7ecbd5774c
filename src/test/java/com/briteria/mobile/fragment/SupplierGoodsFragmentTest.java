/*
 * Robolectric tests of the shop goods page, where a category list and a goods list are kept in
 * step. Choosing a category scrolls the goods list; scrolling the goods updates the selected
 * category and the header; a goods row opens its detail for a result. A second test opens the shop
 * with a goods id and checks that the list scrolls to that goods and highlights it, and that
 * sold-out goods hide their quantity controls. settle idles the main looper for 200 ms so scrolls
 * and posted updates can finish.
 */
package com.briteria.mobile.fragment;

import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.fragment;
import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.GoodsDetailActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SupplierGoodsFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static boolean selected(SupplierGoodsFragment tab, int position) {
        ListView categories = tab.categoryLstv;
        // Children are indexed from the first visible row, so subtracting getFirstVisiblePosition
        // maps an adapter position to its child. The position must be on screen.
        return categories.getChildAt(position - categories.getFirstVisiblePosition()).findViewById(R.id.category_name).isSelected();
    }

    @Test
    public void categoriesFollowTheGoodsListAndAGoodsRowOpensItsDetail() {
        SupplierInfoActivity shop = open(1);
        SupplierGoodsFragment tab = fragment(shop, SupplierGoodsFragment.class);
        assertEquals(2, tab.categoryLstv.getAdapter().getCount());
        assertEquals("招牌推荐", tab.goodCategoryTV.getText().toString());
        assertTrue(selected(tab, 0));

        // Category 1's goods start at position 2, so the goods list jumps there, the header
        // changes and the selection moves off category 0.
        tab.categoryLstv.performItemClick(tab.categoryLstv.getChildAt(1), 1, 1);
        settle();
        assertEquals(2, tab.goodsLstv.getFirstVisiblePosition());
        assertEquals("小吃", tab.goodCategoryTV.getText().toString());
        assertTrue(selected(tab, 1));
        assertFalse(selected(tab, 0));

        tab.goodsLstv.setSelection(0);
        settle();
        assertEquals("招牌推荐", tab.goodCategoryTV.getText().toString());
        assertTrue(selected(tab, 0));

        // Goods row 1 is goods 102, and its detail is started for a result.
        tab.goodsLstv.performItemClick(tab.goodsLstv.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult detail = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(GoodsDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(102, detail.intent.getIntExtra("goods_id", 0));
    }

    @Test
    public void openedWithAGoodsItScrollsToAndMarksItAndSoldOutGoodsOfferNoCount() {
        // Shop 1 is opened with goods 104 given as the one to show.
        SupplierInfoActivity shop = open(SupplierInfoActivity.createIntentWithOrder(RuntimeEnvironment.getApplication(),
                1, "老街小馆", 104, 0, new LogObject(9)));
        SupplierGoodsFragment tab = fragment(shop, SupplierGoodsFragment.class);
        settle();
        assertTrue(tab.goodsLstv.getFirstVisiblePosition() > 0);
        // Goods 104 is at position 3; subtracting the first visible position gives its child
        // index.
        View row = tab.goodsLstv.getChildAt(3 - tab.goodsLstv.getFirstVisiblePosition());
        // The requested goods is marked by its row's background color.
        assertEquals(Color.parseColor("#fffcf2"), ((ColorDrawable) row.findViewById(R.id.ll_contentView).getBackground()).getColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_no_inventory).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_num).getVisibility());
    }
}
