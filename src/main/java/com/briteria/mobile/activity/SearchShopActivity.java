/*
 * Shop search screen: a keyword typed and submitted, picked from history or tapped among hot
 * keywords goes through submitSearch, which records it in a history of at most 10 entries and
 * starts requestSearch for page 1. History is read from preferences as JSON in onCreate and
 * written back in onDestroy. SearchCallback accepts only responses whose requestId matches the
 * current one, showing suppliers in lstvSearchRs or, when page 1 is empty, recommendations in
 * lstvRecommend; later pages load through LoadMoreListener. keyword, pageIndex, requestId and
 * searchType are shared state that listeners and callbacks set before calling submitSearch or
 * requestSearch.
 */
package com.briteria.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.adapter.SearchHolder;
import com.briteria.mobile.adapter.SupplierHolder;
import com.briteria.mobile.entity.ABTestParam;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.view.AutoLoadMoreListView;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.RetrofitError;

public class SearchShopActivity extends BaseToolBarActivity {

    @InjectView(R.id.etInput)
    EditText etInput;

    @InjectView(R.id.ivClear)
    ImageView ivClear;

    @InjectView(R.id.lstvHistorySearch)
    ListView lstvHistorySearch;

    @InjectView(R.id.lstvSearchRs)
    AutoLoadMoreListView lstvSearchRs;

    @InjectView(R.id.lstvRecommend)
    ListView lstvRecommend;

    @InjectView(R.id.searchingTV)
    TextView searchingTV;

    ModelAdapter<String> historyAdapter;
    ModelAdapter<Supplier> searchAdapter;
    ModelAdapter<Supplier> recommendAdapter;

    View recommendHeader;
    View hotKeywordContainer;
    FlowLayout hotKeywordFlow;
    View historyTitle;
    View historyClearFooter;

    /**
     * Newest first; submitSearch removes duplicates and caps the list at 10 on insert, and it is
     * stored under "history_search_record".
     */
    List<String> historyList;
    String keyword;
    /**
     * Next page to request, starting at 1; SearchCallback advances it only after a page arrives
     * and more pages remain.
     */
    int pageIndex;
    /**
     * Id of the current search: a new UUID for each page-1 request, and empty after the input is
     * cleared, so pending responses no longer match.
     */
    String requestId;
    /**
     * Origin of the search sent with each request: 0 keyboard search, 1 history item, 2 hot
     * keyword.
     */
    int searchType;

    @Override
    protected int contentView() {
        return R.layout.activity_search_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no stored history the default empty string yields a new empty list instead of a
        // JSON parse.
        String allHistoryStr = Container.getPreference().getString("history_search_record", "");
        if (TextUtils.isEmpty(allHistoryStr)) {
            historyList = new ArrayList<String>();
        } else {
            // HistoryListType carries the List<String> element type to fastjson, so the entries
            // are read as strings.
            historyList = JSON.parseObject(allHistoryStr, new HistoryListType(this));
        }

        pageIndex = 1;
        // initViews creates the header views that HotKeywordCallback fills in, so it runs before
        // the hot keyword request.
        setupSearchInput();
        initViews();
        loadHotKeywords();
    }

    private void setupSearchInput() {
        etInput.setOnEditorActionListener(new SearchActionListener(this));
    }

    // Moves the keyword to the top of the history (at most 10 entries) and starts a fresh search.
    final void submitSearch() {
        // A repeated keyword is moved rather than duplicated; a new one on a full list drops index
        // 9 first, e.g. 10 entries become 9, then 10 again with the keyword at 0.
        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
        } else {
            if (historyList.size() >= 10) {
                historyList.remove(9);
            }

        }
        lstvHistorySearch.setVisibility(View.GONE);
        historyList.add(0, keyword);
        historyAdapter.setItems(historyList);
        // The footer is missing when history started empty or was cleared; the count check adds it
        // once without duplicating it.
        if (lstvHistorySearch.getFooterViewsCount() == 0) {
            lstvHistorySearch.addFooterView(historyClearFooter);
        }
        historyTitle.setVisibility(View.VISIBLE);
        lstvSearchRs.setSelection(0);
        lstvSearchRs.setSelection(0);
        // Old results are dropped and both lists hidden, leaving the searching text up until
        // SearchCallback or an error handler hides it.
        searchAdapter.clear();
        recommendAdapter.clear();
        lstvSearchRs.setVisibility(View.INVISIBLE);
        lstvRecommend.setVisibility(View.INVISIBLE);
        searchingTV.setVisibility(View.VISIBLE);
        // Resetting to 1 makes requestSearch create a new requestId, so replies to the previous
        // search are ignored.
        pageIndex = 1;
        requestSearch(keyword);
    }

    final void requestSearch(final String keyword) {
        // An empty keyword sends no request and leaves the searching text as it is.
        if (!TextUtils.isEmpty(keyword)) {
            // A new request id per search, so responses of older searches can be ignored
            if (1 == pageIndex) {
                requestId = UUID.randomUUID().toString();
            }
            // The callback keeps the keyword so its error handlers can check that the failure
            // belongs to the current search.
            BriteriaApi.getRestClientV2_0().searchShop(keyword, PhoneInfo.lat, PhoneInfo.lng, pageIndex,
                    requestId, searchType, new SearchCallback(this, this, keyword));
        }
    }

    private void loadHotKeywords() {
        BriteriaApi.getRestClientV1_0().getHotKeyword(PhoneInfo.lat, PhoneInfo.lng, new HotKeywordCallback(this, this));
    }

    private void initViews() {
        // One header holds the hot keyword area and the history title; the clear footer is added
        // only while history has entries.
        View historyHeader = View.inflate(this, R.layout.header_search_history, null);
        hotKeywordContainer = historyHeader.findViewById(R.id.llHotKeywordContainer);
        hotKeywordFlow = (FlowLayout) historyHeader.findViewById(R.id.fl_flowlayout);
        historyTitle = historyHeader.findViewById(R.id.tvHistory);
        historyClearFooter = View.inflate(this, R.layout.footer_search_history_clear, null);
        historyClearFooter.setOnClickListener(new ClearHistoryClickListener(this));
        lstvHistorySearch.addHeaderView(historyHeader);
        // With empty history the title stays hidden and the footer is added later by submitSearch.
        if (Arrays.isEmpty(historyList)) {
            historyTitle.setVisibility(View.INVISIBLE);
        } else {
            lstvHistorySearch.addFooterView(historyClearFooter);
        }
        historyAdapter = new ModelAdapter<String>(this, HistorySearchHolder.class);
        historyAdapter.setItems(historyList);
        lstvHistorySearch.setAdapter(historyAdapter);

        searchAdapter = new ModelAdapter<Supplier>(this, SearchHolder.class);
        lstvSearchRs.setAdapter(searchAdapter);
        // Scrolling to the end of the results calls LoadMoreListener, which requests the page
        // pageIndex points to.
        lstvSearchRs.setOnLoadListener(new LoadMoreListener(this));

        View recommendHeaderView = View.inflate(this, R.layout.header_search_recommend, null);
        // Only the title inside the header is kept, so SearchCallback can hide the title while the
        // header row stays in the list.
        recommendHeader = recommendHeaderView.findViewById(R.id.tvTitle);
        lstvRecommend.addHeaderView(recommendHeaderView);
        recommendAdapter = new ModelAdapter<Supplier>(this, SupplierHolder.class);
        lstvRecommend.setAdapter(recommendAdapter);
    }

    @OnTextChanged(R.id.etInput)
    void onEditTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            requestId = "";
            pageIndex = 1;
            keyword = "";
            ivClear.setVisibility(View.GONE);
            lstvSearchRs.setVisibility(View.INVISIBLE);
            lstvRecommend.setVisibility(View.INVISIBLE);
            searchingTV.setVisibility(View.GONE);
            lstvHistorySearch.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ivClear)
    void clearSearchInput() {
        // The empty text fires onEditTextChanged, which performs the actual reset.
        etInput.setText("");
    }

    @OnItemClick(R.id.lstvHistorySearch)
    void onHisoryItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // pos counts the header row, so with one header pos 1 is history index 0; clicks on the
        // header (-1) or the footer (history size) fail the bounds check.
        int position = pos - lstvHistorySearch.getHeaderViewsCount();
        if (position >= 0 && position < historyList.size() && historyList.get(position) != null) {
            keyword = historyList.get(position);
            // The non-empty text only shows the clear icon via onEditTextChanged; the selection
            // puts the cursor after the keyword.
            etInput.setText(keyword);
            etInput.setSelection(keyword.length());
            searchType = 1;
            submitSearch();
            PaiLogClient.logAction("41004", "");
        }
    }

    @OnItemClick(R.id.lstvSearchRs)
    void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // The current requestId goes into the LogObject; the recommendation click builds the same
        // object except for 9 in place of 6.
        int position = pos - lstvSearchRs.getHeaderViewsCount();
        if (position >= 0 && position < searchAdapter.getCount() && searchAdapter.getItem(position) != null) {
            Supplier supplier = searchAdapter.getItem(position);
            startActivity(SupplierInfoActivity.createIntent(getActivity(),
                    supplier.getSupplierId(),
                    supplier.getName(),
                    new LogObject(0, 0, 0, null, 0, 6, requestId)));

        }
    }

    @OnItemClick(R.id.lstvRecommend)
    void onRecommendItemClick(AdapterView<?> parent, View v, int pos, long id) {
        int position = pos - lstvRecommend.getHeaderViewsCount();
        if (position >= 0 && position < recommendAdapter.getCount() && recommendAdapter.getItem(position) != null) {
            Supplier supplier = recommendAdapter.getItem(position);
            startActivity(SupplierInfoActivity.createIntent(getActivity(),
                    supplier.getSupplierId(),
                    supplier.getName(),
                    new LogObject(0, 0, 0, null, 0, 9, requestId)));
        }
    }

    @OnTouch({R.id.lstvHistorySearch, R.id.lstvSearchRs, R.id.lstvRecommend})
    boolean touchHistoryLstvView() {
        SoftInputUtil.closeSoftInput(etInput);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not just on creation, together with the A/B test's search
        // location type.
        PaiLogClient.logAction("41003", String.valueOf(ABTestParam.instance.getSearchLocationType()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the history as JSON under the key onCreate reads, so clears and new searches
        // persist only once the screen is destroyed.
        Container.getPreference().edit().putString("history_search_record", JSON.toJSONString(historyList)).apply();
        SoftInputUtil.closeSoftInput(etInput);
    }

    /**
     * Subclassing TypeReference keeps the List<String> type argument available at runtime for
     * fastjson.
     */
    static class HistoryListType extends TypeReference<List<String>> {
        final SearchShopActivity activity;

        HistoryListType(SearchShopActivity activity) {
            super();
            this.activity = activity;
        }
    }

    static class SearchActionListener implements TextView.OnEditorActionListener {
        SearchActionListener(SearchShopActivity activity) {
            this.activity = activity;
        }
        private final SearchShopActivity activity;

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action submits; the text is trimmed and whitespace-only
            // input is ignored. Returning false leaves the action unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                activity.keyword = activity.etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(activity.keyword)) {
                    activity.searchType = 0;
                    activity.submitSearch();
                }
            }
            return false;
        }
    }

    /**
     * onBodyOk matches responses by requestId, while the error handlers compare the keyword
     * captured when the request was made.
     */
    static class SearchCallback extends BriteriaCallback {
        SearchCallback(SearchShopActivity activity, Activity localActivity, String keyword) {
            super(localActivity);
            this.activity = activity;
            this.keyword = keyword;
        }

        private final SearchShopActivity activity;
        private final String keyword;

        @Override
        public void onBodyOk(ResponseBody body) {
            // optString gives an empty string when the response has no requestId.
            String id = body.getContentAsObject().optString("requestId");
            // Responses that belong to an older search are ignored
            if (id.equals(activity.requestId)) {
                List<Supplier> suppliers = body.getContentChildsAs("supplierList", Supplier.class);
                // No suppliers on the first page means the recommendations are shown instead, with
                // their header only if the list is non-empty.
                if (Arrays.isEmpty(suppliers) && 1 == activity.pageIndex) {
                    List<Supplier> recommends = body.getContentChildsAs("recommendList", Supplier.class);
                    activity.recommendAdapter.setItems(recommends);
                    activity.recommendHeader.setVisibility(Arrays.isEmpty(recommends) ? View.GONE : View.VISIBLE);
                    activity.lstvSearchRs.setVisibility(View.INVISIBLE);
                    activity.lstvRecommend.setVisibility(View.VISIBLE);
                } else {
                    // Page 1 replaces the list; later pages append only when they brought
                    // suppliers.
                    if (1 == activity.pageIndex) {
                        activity.searchAdapter.setItems(suppliers);
                    } else if (!Arrays.isEmpty(suppliers)) {
                        activity.searchAdapter.addItems(suppliers);
                    }
                    // E.g. pageAmount 3: after page 1 load-more stays on and pageIndex becomes 2;
                    // after page 3, 3 < 3 fails and load-more is turned off.
                    int totalPageAmount = body.getContentAsObject().optInt("pageAmount");
                    if (activity.pageIndex < totalPageAmount) {
                        activity.lstvSearchRs.setEnableLoadMore(true);
                        ++activity.pageIndex;
                    } else {
                        activity.lstvSearchRs.setEnableLoadMore(false);
                    }
                    activity.lstvRecommend.setVisibility(View.INVISIBLE);
                    // Ends the list's loading state so another load-more can start.
                    activity.lstvSearchRs.finishLoading();
                    activity.lstvSearchRs.setVisibility(View.VISIBLE);
                }
                activity.searchingTV.setVisibility(View.GONE);
            }
        }

        @Override
        public void handleError(ResponseBody body) {
            super.handleError(body);
            // A failure for a keyword that is no longer current leaves the screen alone; otherwise
            // load-more stops and the searching text is hidden.
            if (keyword.equals(activity.keyword)) {
                activity.lstvSearchRs.setEnableLoadMore(false);
                activity.lstvSearchRs.finishLoading();
                activity.searchingTV.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);
            if (keyword.equals(activity.keyword)) {
                activity.lstvSearchRs.setEnableLoadMore(false);
                activity.lstvSearchRs.finishLoading();
                activity.searchingTV.setVisibility(View.GONE);
            }
        }
    }

    static class HotKeywordClickListener implements View.OnClickListener {
        HotKeywordClickListener(HotKeywordCallback callback) {
            this.callback = callback;
        }

        private final HotKeywordCallback callback;

        public void onClick(View v) {
            SoftInputUtil.closeSoftInput(callback.activity.etInput);
            // The keyword comes from the tag HotKeywordCallback set on the tapped view; searchType
            // 2 marks a hot keyword search.
            callback.activity.keyword = (String) v.getTag();
            callback.activity.etInput.setText(callback.activity.keyword);
            callback.activity.etInput.setSelection(callback.activity.keyword.length());
            callback.activity.searchType = 2;
            callback.activity.submitSearch();
            PaiLogClient.logAction("41005", "");
        }
    }

    static class HotKeywordCallback extends BriteriaCallback {
        HotKeywordCallback(SearchShopActivity activity, Activity localActivity) {
            super(localActivity);
            this.activity = activity;
        }

        final SearchShopActivity activity;

        @Override
        public void onBodyOk(ResponseBody body) {
            // An empty list returns early, leaving the hot keyword area as the layout defines it.
            List<String> hotKeywords = body.getContentChildsAs("hotKeyword", String.class);
            if (Arrays.isEmpty(hotKeywords)) {
                return;
            }

            // Old keyword views are removed first, so a repeated response does not add them twice.
            activity.hotKeywordFlow.removeAllViews();
            for (final String k : hotKeywords) {
                TextView textView = (TextView) View.inflate(getActivity(), R.layout.item_hot_keyword, null);
                textView.setOnClickListener(new HotKeywordClickListener(this));
                textView.setText(k);
                textView.setTag(k);
                activity.hotKeywordFlow.addView(textView);
            }
            activity.hotKeywordContainer.setVisibility(View.VISIBLE);
            activity.hotKeywordFlow.setVisibility(View.VISIBLE);
        }
    }

    static class ClearHistoryClickListener implements View.OnClickListener {
        ClearHistoryClickListener(SearchShopActivity activity) {
            this.activity = activity;
        }

        private final SearchShopActivity activity;

        /**
         * Only the in-memory list changes here; preferences are updated in onDestroy, and the next
         * submitSearch adds the footer back.
         */
        public void onClick(View v) {
            activity.historyAdapter.clear();
            activity.historyList.clear();
            activity.historyTitle.setVisibility(View.INVISIBLE);
            activity.lstvHistorySearch.removeFooterView(activity.historyClearFooter);
        }
    }

    static class LoadMoreListener implements AutoLoadMoreListView.OnLoadListener {
        LoadMoreListener(SearchShopActivity activity) {
            this.activity = activity;
        }

        private final SearchShopActivity activity;

        @Override
        public void onLoadMore() {
            // Uses the current keyword and the pageIndex that SearchCallback advanced, and keeps
            // the current requestId because pageIndex is not 1.
            activity.requestSearch(activity.keyword);
        }
    }

    @ItemViewId(R.layout.item_search_history)
    public static class HistorySearchHolder extends ModelAdapter.ViewHolder<String> {
        @InjectView(R.id.tvHistory)
        TextView tvHistory;

        @Override
        public void update(String model, ModelAdapter<String> adapter) {
            bindKeyword(model, adapter);
        }

        public void bindKeyword(String k, ModelAdapter<String> adapter) {
            tvHistory.setText(k);
        }
    }
}
