/*
 * Lets the user pick a location from a device location fix, the logged-in user's saved addresses
 * fetched from the server, a point-of-interest text search, or a locally stored history of up to
 * ten earlier picks. Picks from the lists or from the map write latitude, longitude, city code,
 * city name and address text into the static PhoneInfo fields. Each pick then ends in
 * finishWithResult, which returns RESULT_OK with no data, so callers read the choice from
 * PhoneInfo. A search entry without coordinates opens MarkAddressActivity under request code 4,
 * and its result comes back through onActivityResult. Search and map picks are appended to the
 * history list, which is stored as JSON in preferences and read back in onCreate.
 */
package com.briteria.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.services.core.PoiItem;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ReceiverAddress;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.activity.myinfo.MarkAddressActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Address;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.pojo.SimpleAddress;
import com.briteria.mobile.utils.LocationUtil;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.WaitDialogs;
import com.briteria.mobile.view.NoScrollListView;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class LocateAddressActivity extends BaseToolBarActivity {

    private static final String TAG = "LocateAddressActivity";

    /**
     * Preference key whose value is a JSON array of SimpleAddress, written after each search or
     * map pick and parsed in onCreate.
     */
    private static final String SP_KEY_SIMPLE_ADDRESS = "simple_address";

    @InjectView(R.id.text_my_address) TextView mMyAddressTv;
    @InjectView(R.id.listview_my_address) NoScrollListView
            mMyAddressLv;
    @InjectView(R.id.view_my_address) View mMyAddressLine;
    @InjectView(R.id.view_my_address_bottom_line) View mMyAddressBottomLine;

    @InjectView(R.id.et_address) EditText mAddressEt;
    @InjectView(R.id.ll_no_discover_address) LinearLayout mNoDiscoveredAddressLl;
    @InjectView(R.id.listview_discovered_address) ListView mDiscoveredAddressLv;

    @InjectView(R.id.text_history_address) TextView mHistoryAddressTv;
    @InjectView(R.id.listview_history_address) NoScrollListView
            mHistoryAddressLv;
    @InjectView(R.id.view_history_address) View mHistoryAddressLine;
    @InjectView(R.id.view_history_address_bottom_line) View mHistoryAddressBottomLine;

    ModelAdapter<Address> myAddressAdapter;
    ModelAdapter<ReceiverAddress> searchAddressAdapter;
    private ModelAdapter<SimpleAddress> historyAddressAdapter;

    /**
     * In-memory copy of the stored history, oldest entry first; trimming removes index 0, so it is
     * meant to stay at 10 entries or fewer.
     */
    private List<SimpleAddress> historyAddresses;

    /**
     * Set only when locating starts, so onBackPressed checks it for null before cancelling it.
     */
    ProgressDialog progressDialog;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, LocateAddressActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("您的地址");

        // Adapters are created before the server request and the history setup below, because both
        // of them fill these adapters.
        initAdapters();

        // Any parse failure, or no saved history (parsed as null), falls back to an empty list, so
        // the rest of onCreate can use it.
        try {
            String json = Container.getPreference().getString(SP_KEY_SIMPLE_ADDRESS, "");
            historyAddresses = JSON.parseObject(json, new TypeReference<List<SimpleAddress>>() {});
        } catch (Exception e) {
            DevUtil.d(TAG, e.toString());
        }
        if (historyAddresses == null) historyAddresses = new ArrayList<>();
        DevUtil.d(TAG, "history size: " + historyAddresses.size());

        // Users who are not logged in never request saved addresses, so that section starts out
        // hidden.
        if (PaiInfo.isLogin()) {
            loadMyAddresses();
        } else {
            hideMyAddressSection();
        }

        if (historyAddresses.size() == 0) {
            hideHistorySection();
        } else {
            historyAddressAdapter.setItems(historyAddresses);
            showHistorySection();
        }

        mAddressEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // This only closes the keyboard on the search action; search itself runs from
            // onAddressTextChanged. Returning false leaves the default editor handling in place.
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftInputUtil.closeSoftInput(mAddressEt);
                }
                return false;
            }
        });
    }

    private void initAdapters() {
        myAddressAdapter = new ModelAdapter<>(this, SimpleAddressViewHolder.class);
        mMyAddressLv.setAdapter(myAddressAdapter);

        searchAddressAdapter = new ModelAdapter<>(this, SearchAddressViewHolder.class);
        mDiscoveredAddressLv.setAdapter(searchAddressAdapter);

        historyAddressAdapter = new ModelAdapter<>(this, HistoryAddressViewHolder.class);
        mHistoryAddressLv.setAdapter(historyAddressAdapter);
    }

    @OnClick(R.id.text_locate) void onLocateCurrentClick() {
        // Kept in a field so the Back key can cancel it while locating is still in progress.
        progressDialog = WaitDialogs.createWaitDialog(this, false);
        progressDialog.show();
        new LocationUtil(25 * 1000, new LocationUtil.LocationListener() {
            @Override public void onLocateCancel() {
                progressDialog.cancel();
            }

            @Override public void onGpsPermissionError() {
                progressDialog.cancel();
                Toasts.longToastWarn(LocateAddressActivity.this, "请检查GPS定位权限和网络是否都已开启");
            }

            @Override public void onTooFrequent() {
                progressDialog.cancel();
                Toasts.longToastWarn(LocateAddressActivity.this, "您的操作太频繁啦，请30秒后再试");
            }

            // This path writes nothing to PhoneInfo here; it finishes directly with RESULT_OK.
            @Override public void onLocateSuccess() {
                progressDialog.cancel();
                finishWithResult();
            }
        }, this).startLocate(true);
    }

    /**
     * The section is shown only when the server returns at least one address; an empty list, an
     * error body or a network failure all hide it. Each error path calls super first, so the
     * callback's default error handling still runs.
     */
    private void loadMyAddresses() {
        BriteriaApi.getRestClientV1_0().getAddress(new BriteriaCallback(this, WaitDialogs.createWaitDialog(this), true) {
            @Override public void onBodyOk(ResponseBody body) {

                List<Address> addresses = body.getContentChildsAs("address", Address.class);
                myAddressAdapter.setItems(addresses);
                DevUtil.d(TAG, "address size: " + addresses.size());
                if (addresses.size() == 0) {
                    hideMyAddressSection();
                } else {
                    showMyAddressSection();
                }
            }

            @Override public void handleError(ResponseBody body) {
                super.handleError(body);
                hideMyAddressSection();
            }

            @Override protected void onError(RetrofitError error) {
                super.onError(error);
                hideMyAddressSection();
            }
        });
    }

    @OnItemClick(R.id.listview_my_address)
    public void onMyAddressItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as is, with no header offset subtracted.
        Address address = myAddressAdapter.getItem(position);
        PhoneInfo.lat = address.getLat();
        PhoneInfo.lng = address.getLng();
        PhoneInfo.cityCode = address.getCityCode();
        PhoneInfo.cityName = address.getCity();
        PhoneInfo.locateAddr = address.getAddress();
        finishWithResult();
    }

    /**
     * Non-empty text shows a clear icon as the right-hand drawable, which onAddressTouch relies
     * on. Empty text hides the result list and shows the empty-state layout instead.
     */
    @OnTextChanged(value = R.id.et_address)
    void onAddressTextChanged(CharSequence s, int start, int count, int after) {
        if (!TextUtils.isEmpty(s.toString())) {
            mAddressEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_top_search, 0, R.drawable.clear_selector, 0);
            mNoDiscoveredAddressLl.setVisibility(View.GONE);
            mDiscoveredAddressLv.setVisibility(View.VISIBLE);

            // Whitespace-only text passes the check above but trims to empty, so no search runs
            // and the list keeps whatever it showed before.
            final String query = s.toString().trim();
            if (!TextUtils.isEmpty(query)) {
                AddressUtil.poiSearch(query, new AddressUtil.PoiSearchListener() {
                    @Override public void onPoiSearched(List<PoiItem> poiResults) {
                        searchAddressAdapter.clear();
                        for (PoiItem poiItem : poiResults) {
                            searchAddressAdapter.addItem(new ReceiverAddress(ReceiverAddress.Type.SEARCH,
                                    poiItem.getTitle(),
                                    poiItem.getAdName() + poiItem.getSnippet(),
                                    query,
                                    poiItem.getLatLonPoint().getLatitude(),
                                    poiItem.getLatLonPoint().getLongitude(),
                                    poiItem.getCityCode(),
                                    poiItem.getCityName()));
                        }

                        // A final entry is always appended, with coordinates 0,0, that offers to
                        // mark the query on the map. For example, three results give four rows,
                        // and the last one takes the map path in onDiscoveredAddressItemClick.
                        searchAddressAdapter.addItem(new ReceiverAddress(ReceiverAddress.Type.SEARCH,
                                "搜索不到? 去地图标记\"" + query + "\"",
                                query, 0, 0));
                        searchAddressAdapter.notifyDataSetChanged();
                    }

                    @Override public void onSearchFailed() {
                        // On failure the list holds only the map entry.
                        searchAddressAdapter.setItems(new ReceiverAddress[] {
                                new ReceiverAddress(ReceiverAddress.Type.SEARCH,
                                        "去地图标记\"" + query + "\"",
                                        query, 0, 0)
                        });
                    }
                });
            }
        } else {
            mAddressEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_top_search, 0, 0, 0);
            searchAddressAdapter.clear();
            mNoDiscoveredAddressLl.setVisibility(View.VISIBLE);
            mDiscoveredAddressLv.setVisibility(View.GONE);
        }
    }

    // Clears the input when the right-hand clear icon is tapped.
    @OnTouch(R.id.et_address)
    boolean onAddressTouch(View v, MotionEvent event) {
        // Index 2 is the right-hand drawable, which is set only while there is text, so the check
        // runs only when the clear icon is visible.
        if (mAddressEt.getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The last drawable-width pixels of the right edge, plus 20 px of slack, count as
                // a tap on the icon. For example, with a right edge of 1000 and a 60 px icon, a
                // release at rawX of 920 or more clears the text, which then runs
                // onAddressTextChanged with empty text.
                if (event.getRawX() + 20 >= (mAddressEt.getRight() - mAddressEt.getCompoundDrawables()[2].getBounds().width())) {
                    mAddressEt.setText("");
                    return true;
                }
            }
        }
        return false;
    }

    @OnItemClick(R.id.listview_discovered_address)
    public void onDiscoveredAddressItemClick(AdapterView<?> parent, View view, int adapterPosition, long id) {
        // Subtracts the header count so the position indexes the adapter; the range check skips
        // header and footer rows.
        int position = adapterPosition - mDiscoveredAddressLv.getHeaderViewsCount();
        if (position >= 0 && position < searchAddressAdapter.getItems().size()) {
            final ReceiverAddress address = searchAddressAdapter.getItem(position);
            String keyword;
            // The last row is the map entry, whose name is prompt text, so the raw query is used
            // as the search keyword instead of the name.
            if (position == searchAddressAdapter.getItems().size() - 1) {
                keyword = address.getKeyword();
            } else {
                keyword = address.getReceiver_name();
            }

            // Only entries with both coordinates non-zero are taken directly; the map entry built
            // with 0,0 always falls through to the map search below.
            if (address.getLat() != 0 && address.getLng() != 0) {
                PhoneInfo.lat = address.getLat();
                PhoneInfo.lng = address.getLng();
                PhoneInfo.cityCode = address.getCityCode();
                PhoneInfo.cityName = address.getCityName();
                PhoneInfo.locateAddr = address.getReceiver_name();

                SimpleAddress simpleAddress = new SimpleAddress(
                        PhoneInfo.lat,
                        PhoneInfo.lng,
                        PhoneInfo.locateAddr,
                        PhoneInfo.cityCode,
                        PhoneInfo.cityName
                );
                // Duplicates are detected with SimpleAddress.equals. A repeated pick is not moved
                // to the end of the list.
                if (!historyAddresses.contains(simpleAddress)) {
                    historyAddresses.add(simpleAddress);
                }
                // Keep at most 10 history entries, dropping the oldest.
                if (historyAddresses.size() > 10) {
                    // At most one entry is removed per pick. For example, 10 entries plus a new
                    // one make 11, and the oldest at index 0 is dropped, leaving 10.
                    historyAddresses.remove(0);
                }

                // apply writes the preference in the background, so the activity can finish right
                // away.
                Container.getPreference().edit().putString(SP_KEY_SIMPLE_ADDRESS, JSON.toJSONString(historyAddresses)).apply();

                finishWithResult();

                return;
            }

            AddressUtil.poiSearch(keyword, new AddressUtil.PoiSearchListener() {
                @Override public void onPoiSearched(List<PoiItem> poiResults) {
                    PoiItem poiItem = poiResults.get(0);
                    Intent intent = MarkAddressActivity.createIntent(LocateAddressActivity.this, poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                    // Request code 4 must match the check in onActivityResult. The map opens at
                    // the first result's coordinates.
                    startActivityForResult(intent, 4);
                }

                @Override public void onSearchFailed() {

                    // When the keyword search fails, the map opens at whatever PhoneInfo currently
                    // holds.
                    startActivityForResult(MarkAddressActivity.createIntent(LocateAddressActivity.this, PhoneInfo.lat, PhoneInfo.lng), 4);
                }
            });
        }
    }

    @OnItemClick(R.id.listview_history_address)
    public void onHistoryAddressItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleAddress address = historyAddressAdapter.getItem(position);
        PhoneInfo.lat = address.getLat();
        PhoneInfo.lng = address.getLng();
        PhoneInfo.cityCode = address.getCityCode();
        PhoneInfo.cityName = address.getCityName();
        PhoneInfo.locateAddr = address.getAddressName();
        finishWithResult();
    }

    @Override public void onBackPressed() {
        // Cancels a pending locate dialog before the activity closes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        super.onBackPressed();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, including the user cancelling the map screen, leaves this activity
        // open.
        if (4 == requestCode && Activity.RESULT_OK == resultCode) {
            // The extra keys here must match the ones MarkAddressActivity puts into its result.
            // The history is updated the same way as for a search pick.
            PhoneInfo.lat = data.getExtras().getDouble("lat");
            PhoneInfo.lng = data.getExtras().getDouble("lng");
            PhoneInfo.cityCode = data.getExtras().getString("city_code");
            PhoneInfo.cityName = data.getExtras().getString("city_name");
            PhoneInfo.locateAddr = data.getExtras().getString("location_addr");

            SimpleAddress simpleAddress = new SimpleAddress(
                    PhoneInfo.lat,
                    PhoneInfo.lng,
                    PhoneInfo.locateAddr,
                    PhoneInfo.cityCode,
                    PhoneInfo.cityName
            );
            if (!historyAddresses.contains(simpleAddress)) {
                historyAddresses.add(simpleAddress);
            }
            if (historyAddresses.size() > 10) {
                historyAddresses.remove(0);
            }

            Container.getPreference().edit().putString(SP_KEY_SIMPLE_ADDRESS, JSON.toJSONString(historyAddresses)).apply();

            finishWithResult();
        }
    }

    /**
     * The title, list and both divider lines are shown or hidden together, so they always share
     * one visibility.
     */
    final void showMyAddressSection() {
        mMyAddressTv.setVisibility(View.VISIBLE);
        mMyAddressLv.setVisibility(View.VISIBLE);
        mMyAddressLine.setVisibility(View.VISIBLE);
        mMyAddressBottomLine.setVisibility(View.VISIBLE);
    }

    final void hideMyAddressSection() {
        mMyAddressTv.setVisibility(View.GONE);
        mMyAddressLv.setVisibility(View.GONE);
        mMyAddressLine.setVisibility(View.GONE);
        mMyAddressBottomLine.setVisibility(View.GONE);
    }

    private void showHistorySection() {
        mHistoryAddressTv.setVisibility(View.VISIBLE);
        mHistoryAddressLv.setVisibility(View.VISIBLE);
        mHistoryAddressLine.setVisibility(View.VISIBLE);
        mHistoryAddressBottomLine.setVisibility(View.VISIBLE);
    }

    private void hideHistorySection() {
        mHistoryAddressTv.setVisibility(View.GONE);
        mHistoryAddressLv.setVisibility(View.GONE);
        mHistoryAddressLine.setVisibility(View.GONE);
        mHistoryAddressBottomLine.setVisibility(View.GONE);
    }

    final void finishWithResult() {
        // No data Intent is attached; the pick travels only through the static PhoneInfo fields.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override protected void onResume() {
        super.onResume();

        // Logs this action code on every resume, not just on the first display.
        PaiLogClient.logAction("41002", "");
    }

    @ItemViewId(R.layout.item_search_address)
    public static class SearchAddressViewHolder extends ModelAdapter.ViewHolder<ReceiverAddress> {

        @InjectView(R.id.text_address_name) TextView mAddressNameTv;
        @InjectView(R.id.text_address_detail) TextView mAddressDetailTv;

        @Override public void update(ReceiverAddress data, ModelAdapter<ReceiverAddress> adapter) {
            bindSearchAddress(data, adapter);
        }

        public void bindSearchAddress(ReceiverAddress data, ModelAdapter<ReceiverAddress> adapter) {
            mAddressNameTv.setText(data.getSpannedName());
            // The detail view is hidden when the detail text is empty, so the row shows only the
            // name.
            mAddressDetailTv.setVisibility(TextUtils.isEmpty(data.getReceiver_address()) ? View.GONE : View.VISIBLE);
            mAddressDetailTv.setText(data.getReceiver_address());
        }
    }

    @ItemViewId(R.layout.item_simple_address)
    public static class SimpleAddressViewHolder extends ModelAdapter.ViewHolder<Address> {

        @InjectView(R.id.simple_address_name) TextView mSimpleAddressTv;

        @Override public void update(Address data, ModelAdapter<Address> adapter) {
            bindMyAddress(data, adapter);
        }

        public void bindMyAddress(Address data, ModelAdapter<Address> adapter) {
            // Shows the address and the detail address joined with no separator.
            mSimpleAddressTv.setText(data.getAddress() + data.getDetailAddress());
        }
    }

    @ItemViewId(R.layout.item_simple_address)
    public static class HistoryAddressViewHolder extends ModelAdapter.ViewHolder<SimpleAddress> {

        @InjectView(R.id.simple_address_name) TextView mSimpleAddressTv;

        @Override public void update(SimpleAddress data, ModelAdapter<SimpleAddress> adapter) {
            bindHistoryAddress(data, adapter);
        }

        public void bindHistoryAddress(SimpleAddress data, ModelAdapter<SimpleAddress> adapter) {
            // Shows only the stored address name, not the city or the coordinates.
            mSimpleAddressTv.setText(data.getAddressName());
        }
    }
}
