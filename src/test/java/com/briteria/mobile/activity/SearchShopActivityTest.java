/*
 * Robolectric tests of the shop search screen, run against the fake server of the AppHarness rule.
 * The screen is opened through the home tab's search bar or built directly. Helpers type a keyword
 * and fire the keyboard's search action, and they wait for the searching label to hide as the sign
 * that an answer arrived. Another helper sets the server's page size under its lock. The tests
 * cover paged results and the intent a tapped shop starts, hot keywords and the saved history,
 * recommendations for an empty result, and the ten-entry history limit. They also cover dropping
 * an answer for a search no longer shown and ignoring a blank keyword.
 */
package com.briteria.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSON;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.Supplier;
import com.pelbeza.commons.tools.Container;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchShopActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** The search screen as the home tab's search bar opens it. */
    SearchShopActivity openFromHome() {
        MainActivity main = AppHarness.launch();
        // Waits until the home tab hides its loading view before tapping the search bar.
        AppHarness.await(() -> main.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        main.findViewById(R.id.rl_search).performClick();
        // Robolectric does not start activities by itself, so the search screen is built from the
        // intent the main activity recorded.
        SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Hot keywords come from the server asynchronously; the first one shown means the startup
        // request has been answered.
        AppHarness.await(() -> search.hotKeywordFlow.getChildCount() > 0);
        return search;
    }

    static void search(SearchShopActivity search, String keyword) {
        search.etInput.setText(keyword);
        // Sending IME_ACTION_SEARCH takes the same path as the keyboard's search key.
        search.etInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void awaitAnswer(SearchShopActivity search) {
        // The searching label shows while a request is pending and hides on its answer, so its
        // hiding marks the end of one search.
        AppHarness.await(() -> search.searchingTV.getVisibility() == View.GONE);
    }

    static List<String> names(List<Supplier> suppliers) {
        List<String> names = new ArrayList<>();
        for (Supplier supplier : suppliers) {
            names.add(supplier.getName());
        }
        return names;
    }

    void pageSize(int size) {
        // Server state is changed under the server's monitor, the lock the server also waits on
        // when answering, as the stale-answer test relies on.
        synchronized (app.server) {
            app.server.state().put("pageSize", size);
        }
    }

    @Test
    public void typedSearchShowsPagedResultsAndOpensTheTappedShop() {
        SearchShopActivity search = openFromHome();
        assertEquals(4, search.hotKeywordFlow.getChildCount());
        // One shop per page makes the first answer a single row, so a second page can be asked for
        // by scrolling.
        pageSize(1);
        search(search, "鲜");
        awaitAnswer(search);
        assertEquals(View.VISIBLE, search.lstvSearchRs.getVisibility());
        assertEquals(1, search.searchAdapter.getCount());

        // Selecting the last row brings the list's end into view, which asks for the next page;
        // the page index then reads 2.
        search.lstvSearchRs.setSelection(search.lstvSearchRs.getCount() - 1);
        AppHarness.await(() -> search.searchAdapter.getCount() == 2);
        // The second page is appended, not swapped in, so both shops appear in the order served.
        assertEquals(List.of("老街小馆", "鲜果时光"), names(search.searchAdapter.getItems()));
        assertEquals(2, search.pageIndex);

        // The started intent carries the tapped shop's id and a LogObject whose entry marks a
        // search result and whose requestId ties the click to the search that listed it.
        search.lstvSearchRs.performItemClick(null, 1, 0);
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("supplier_id", 0));
        LogObject log = shop.getParcelableExtra("log_object");
        assertEquals(6, log.entry);
        assertEquals(search.requestId, log.requestId);
    }

    @Test
    public void hotKeywordAndHistorySearchAndClearingInputAndHistory() {
        SearchShopActivity search = openFromHome();
        // A tapped hot keyword fills the input and searches at once, with no editor action.
        search.hotKeywordFlow.getChildAt(0).performClick();
        assertEquals("奶茶", search.etInput.getText().toString());
        awaitAnswer(search);
        assertEquals(List.of("茶语奶茶"), names(search.searchAdapter.getItems()));

        // Clearing the input returns to the history view and hides the clear icon, while the
        // result list is made INVISIBLE, not GONE.
        search.ivClear.performClick();
        assertEquals("", search.etInput.getText().toString());
        assertEquals(View.VISIBLE, search.lstvHistorySearch.getVisibility());
        assertEquals(View.INVISIBLE, search.lstvSearchRs.getVisibility());
        assertEquals(View.GONE, search.ivClear.getVisibility());

        search(search, "西瓜");
        awaitAnswer(search);
        search.ivClear.performClick();
        // History lists the newest keyword first.
        assertEquals(List.of("西瓜", "奶茶"), search.historyAdapter.getItems());
        // The history list has one row ahead of its keywords, so position 2 is the second keyword.
        search.lstvHistorySearch.performItemClick(null, 2, 0);
        assertEquals("奶茶", search.etInput.getText().toString());
        awaitAnswer(search);
        assertEquals(List.of("茶语奶茶"), names(search.searchAdapter.getItems()));
        // Searching a saved keyword moves it to the front instead of adding a repeat.
        assertEquals(List.of("奶茶", "西瓜"), search.historyAdapter.getItems());

        // The footer empties the history and also removes itself from the list.
        search.historyClearFooter.performClick();
        assertEquals(0, search.historyAdapter.getCount());
        assertEquals(0, search.lstvHistorySearch.getFooterViewsCount());
    }

    @Test
    public void searchWithoutResultShowsRecommendationsThatOpenTheirShop() {
        SearchShopActivity search = openFromHome();
        search(search, "火锅");
        awaitAnswer(search);
        assertEquals(View.VISIBLE, search.lstvRecommend.getVisibility());
        assertEquals(View.INVISIBLE, search.lstvSearchRs.getVisibility());
        assertEquals(List.of("鲜果时光", "老街小馆"), names(search.recommendAdapter.getItems()));

        // The recommendation list has one row ahead of its shops, so position 1 is the first shop;
        // entry 9 marks a recommendation, where a search result gives 6.
        search.lstvRecommend.performItemClick(null, 1, 0);
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(2, shop.getIntExtra("supplier_id", 0));
        assertEquals(9, ((LogObject) shop.getParcelableExtra("log_object")).entry);
    }

    @Test
    public void historyKeepsTheTenNewestKeywordsWithoutRepeats() {
        List<String> saved = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            saved.add("k" + i);
        }
        // Ten keywords are stored before the screen is created, so it starts with a full history.
        Container.getPreference().edit().putString("history_search_record", JSON.toJSONString(saved)).commit();
        ActivityController<SearchShopActivity> controller = Robolectric.buildActivity(SearchShopActivity.class).setup();
        SearchShopActivity search = controller.get();
        search(search, "k5");
        search(search, "new");
        // Running the lifecycle to destroy makes the screen write its history back to preferences,
        // which are then read.
        controller.pause().stop().destroy();

        List<String> history = JSON.parseArray(Container.getPreference().getString("history_search_record", ""), String.class);
        // Worked: k0..k9; searching k5 gives [k5,k0,k1,k2,k3,k4,k6,k7,k8,k9]; adding new gives
        // eleven, so k9 at the end drops off.
        assertEquals(List.of("new", "k5", "k0", "k1", "k2", "k3", "k4", "k6", "k7", "k8"), history);
    }

    @Test
    public void anAnswerForASearchNoLongerShownIsIgnored() throws InterruptedException {
        SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
        AppHarness.await(() -> search.hotKeywordFlow.getChildCount() > 0);
        // While the test holds the server lock no answer can be made, so the search is sent,
        // dispatched by idling and cleared before any answer exists.
        synchronized (app.server) {
            search(search, "西瓜");
            shadowOf(Looper.getMainLooper()).idle();
            search.ivClear.performClick();
        }
        // After the lock is released the answer is posted to the main looper; sleeping until the
        // looper has work waits for it without running it early.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        // Running the posted answer now shows it is dropped: no results, and the history stays
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, search.searchAdapter.getCount());
        assertEquals(View.INVISIBLE, search.lstvSearchRs.getVisibility());
        assertEquals(View.VISIBLE, search.lstvHistorySearch.getVisibility());
    }

    @Test
    public void aBlankKeywordSendsNothing() {
        SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
        search(search, "   ");
        // Spaces only get no requestId, no searching label and no history entry.
        assertNull(search.requestId);
        assertEquals(View.GONE, search.searchingTV.getVisibility());
        assertEquals(0, search.historyAdapter.getCount());
    }
}
