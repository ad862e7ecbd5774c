/*
 * Tests evaluating a finished order. The pager has one page each for the courier, the two goods
 * and the shop. rate() fills in the shown page and taps its bottom button, which moves on or
 * submits after the last page. The first test checks the stored appraisal and that the
 * evaluated-order screen shows it. The second checks that a comment without stars is refused and
 * that finishing with nothing rated sends nothing.
 */
package com.briteria.mobile.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.fragment.EvaluateOrderFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EvaluateOrderActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** The evaluation of the data file's done order 5 (courier, goods 101, goods 103, shop). */
    private static EvaluateOrderActivity open() {
        EvaluateOrderActivity evaluate = Robolectric.buildActivity(EvaluateOrderActivity.class,
                EvaluateOrderActivity.newIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        // The pager adapter is set only once the order's data has arrived.
        AppHarness.await(() -> evaluate.pagerAdapter != null);
        return evaluate;
    }

    /** Rates the shown page (0 leaves it unrated), comments on it and taps its bottom button. */
    private static void rate(EvaluateOrderActivity evaluate, int stars, String comment) {
        // Acts on the fragment at the current pager item. Idling after the click runs the page
        // change or submission it posts.
        View page = ((EvaluateOrderFragment) evaluate.pagerAdapter.getItem(evaluate.pagerEvaluate.getCurrentItem())).getView();
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) page.findViewById(R.id.edt_evaluate)).setText(comment);
        page.findViewById(R.id.tv_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingsAndCommentsAreSubmittedAndThenShownAsTheOrdersEvaluation() {
        AppHarness.launch();
        app.login("13800138000");
        EvaluateOrderActivity evaluate = open();
        assertEquals(4, evaluate.pagerAdapter.getCount());

        rate(evaluate, 5, "送得很快");
        rate(evaluate, 4, "好吃");
        // Goods 103 is left unrated, so only goods 101 ends up in goodsScore.
        rate(evaluate, 0, "");
        rate(evaluate, 3, "一般");
        AppHarness.await(() -> evaluate.completeLL.getVisibility() == View.VISIBLE);
        // The completion view shows first and the screen closes itself later; idling two seconds
        // runs that delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(evaluate.isFinishing());

        JSONObject appraisal = Checkout.order(app, 5).getJSONObject("appraisal");
        assertEquals(5, appraisal.getIntValue("expressScore"));
        assertEquals(3, appraisal.getIntValue("shopScore"));
        assertEquals(1, appraisal.getJSONArray("goodsScore").size());
        assertEquals(101, appraisal.getJSONArray("goodsScore").getJSONObject(0).getIntValue("goodsId"));

        OrderEvaluatedActivity evaluated = Robolectric.buildActivity(OrderEvaluatedActivity.class,
                OrderEvaluatedActivity.createIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        AppHarness.await(() -> evaluated.appraisal != null);
        assertEquals("送得很快", evaluated.expressEvaluationTV.getText().toString());
        assertEquals(3, evaluated.ratingBarShop.getRating(), 0);
        assertEquals(1, evaluated.goodsContainer.getChildCount());
        assertEquals("红烧肉饭", ((TextView) evaluated.goodsContainer.getChildAt(0).findViewById(R.id.goodsName)).getText().toString());
    }

    @Test
    public void aCommentWithoutStarsIsSentBackToItsPageAndNothingRatedSendsNothing() {
        AppHarness.launch();
        app.login("13800138000");
        EvaluateOrderActivity evaluate = open();
        // The courier gets 4 stars and both goods pages are skipped, reaching the shop page with
        // nothing else rated.
        rate(evaluate, 4, "");
        rate(evaluate, 0, "");
        rate(evaluate, 0, "");
        View shop = ((EvaluateOrderFragment) evaluate.pagerAdapter.getItem(3)).getView();
        ((EditText) shop.findViewById(R.id.edt_evaluate)).setText("还行");
        shop.findViewById(R.id.tv_bottom).performClick();

        // The warning toast uses its own layout, so its text is read from that layout's view.
        TextView warning = (TextView) ShadowToast.getLatestToast().getView().findViewById(com.pelbeza.commons.R.id.tv_1);
        assertEquals("请给店铺评个分吧", warning.getText().toString());
        // The pager stays on the shop page, index 3, and the server holds no appraisal.
        assertEquals(3, evaluate.pagerEvaluate.getCurrentItem());
        assertNull(Checkout.order(app, 5).get("appraisal"));

        EvaluateOrderActivity untouched = open();
        untouched.nextButton.performClick();
        // With nothing rated, the next button reports 0 filled in and 4 left, and finishing closes
        // the screen without sending.
        assertEquals("你已填写了 0条 评价哦~\n还有 4条 评价未填写", untouched.evaluateProgressTV.getText().toString());
        AppHarness.tap(untouched, R.id.tv_finish);
        assertTrue(untouched.isFinishing());
        assertNull(Checkout.order(app, 5).get("appraisal"));
    }
}
