/*
 * Lets the user search for an address by typing, shows point-of-interest matches in a list, and
 * returns the chosen location to the calling screen. Each text change runs AddressUtil.poiSearch
 * on the trimmed text and refills a ModelAdapter of ReceiverAddress rows, and each filled list
 * ends with a row that offers to mark the typed keyword on a map. Picking a row with coordinates
 * returns lat, lng, city code and name at once. A row without coordinates starts
 * MarkAddressActivity with request code 4, and onActivityResult passes that screen's result back
 * as this one's.
 */
package com.briteria.mobile.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.amap.api.services.core.PoiItem;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ReceiverAddress;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.utils.Utils;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Toasts;

import net.neevek.android.lib.ptr.OverScrollListView;

import java.util.List;

/**
 * 搜索地址
 */
public class AddDetailedAddressActivity extends BaseToolBarActivity {

    @InjectView(R.id.et_address)
    EditText mAddressEt;

    @InjectView(R.id.lv)
    OverScrollListView mLv;

    /**
     * Rows of the result list; onItemClick relies on the last row of a filled list being the
     * map-marking entry.
     */
    ModelAdapter<ReceiverAddress> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_detail_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initAdapter uses mLv, so the view must already be bound before this call.
        initAdapter();

        mAddressEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftInputUtil.closeSoftInput(mAddressEt);
                }
                // Returning false leaves the editor's default handling of the action in place
                // after the keyboard is closed.
                return false;
            }
        });
    }

    private void initAdapter() {
        getLayoutInflater().inflate(R.layout.item_header_tip_addr_list, null);
        // Rows are built from SearchAddressViewHolder, whose row layout comes from its ItemViewId
        // annotation.
        adapter = new ModelAdapter<>(this, SearchAddressViewHolder.class);
        mLv.setAdapter(adapter);
    }

    @OnTextChanged(R.id.et_address)
    void onAddressTextChanged(CharSequence s, int start, int before,
                              int count) {

        if (!TextUtils.isEmpty(s)) {
            // A non-empty field shows the clear icon on the right, which is the drawable
            // onAddressTouch tests for.
            mAddressEt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_location, 0, R.drawable.et_del_image_selector, 0);
            final String keyword = s.toString().trim();
            // Whitespace-only input shows the clear icon but starts no search and leaves the
            // previous rows in place.
            if (!TextUtils.isEmpty(keyword)) {
                AddressUtil.poiSearch(keyword, new AddressUtil.PoiSearchListener() {
                    @Override
                    public void onSearchFailed() {
                        // On failure the list holds a single map-marking row with 0.0 coordinates,
                        // so picking it makes onItemClick take the search route.
                        adapter.setItems(new ReceiverAddress[]{new ReceiverAddress(ReceiverAddress.Type.SEARCH,
                                "去地图标记\"" + keyword + "\"",
                                keyword, 0.0, 0.0)});
                    }

                    @Override
                    public void onPoiSearched(List<PoiItem> poiItems) {
                        // Cleared first so rows from an earlier keyword do not remain.
                        adapter.clear();
                        for (PoiItem poiItem : poiItems) {
                            // The detail text joins the area name and snippet with no separator;
                            // area "X" and snippet "Y" give "XY".
                            adapter.addItem(new ReceiverAddress(ReceiverAddress.Type.SEARCH,
                                    poiItem.getTitle(),
                                    poiItem.getAdName() + poiItem.getSnippet(), keyword,
                                    poiItem.getLatLonPoint().getLatitude(),
                                    poiItem.getLatLonPoint().getLongitude(),
                                    poiItem.getCityCode(),
                                    poiItem.getCityName()));
                        }

                        // This fallback row is always appended last, which is why onItemClick
                        // reads its keyword instead of its label.
                        adapter.addItem(new ReceiverAddress(ReceiverAddress.Type.SEARCH,
                                "搜索不到? 去地图标记\"" + keyword + "\"", keyword, 0.0, 0.0));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            mAddressEt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_location, 0, 0, 0);
            adapter.clear();
        }
    }

    // Tapping the right-hand drawable clears the input
    @OnTouch(R.id.et_address)
    boolean onAddressTouch(View v, MotionEvent event) {
        // Index 2 of the compound drawables is the right-hand one; without it there is nothing to
        // tap, so the touch is not consumed.
        if (mAddressEt.getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // With the right edge at 1000 and a drawable width of 60, any release at raw x 920
                // or more counts as a tap on the icon, because the 20 adds slack.
                final boolean clear = event.getRawX() + 20 >= mAddressEt.getRight()
                        - mAddressEt.getCompoundDrawables()[2]
                        .getBounds().width();
                if (clear) {
                    mAddressEt.setText("");
                    // Returning true consumes the release once the text is cleared.
                    return true;
                }
            }
        }
        return false;
    }

    @OnItemClick(R.id.lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions include header views, so they are subtracted; a tap on a header gives
        // a negative index and is ignored.
        final int dataPos = position - mLv.getHeaderViewsCount();
        if (dataPos < 0 || dataPos >= adapter.getItems().size()) return;
        final ReceiverAddress item = adapter.getItem(dataPos);
        // For the last row, the map-marking entry, the typed keyword is checked and searched
        // instead of its label text.
        final String address = (dataPos == adapter.getItems().size() - 1) ?
                item.getKeyword() : item.getReceiver_name();
        // Addresses for which Utils.getDisplayWidth gives less than 4 are rejected with a toast.
        if (Utils.getDisplayWidth(address) < 4) {
            Toasts.shortToast(this, "地址过短,请选择更详细的地址");
            return;
        }
        // 0.0 marks rows without coordinates, so a real point with either coordinate at exactly
        // zero also takes the search route.
        if (item.getLat() != 0 && item.getLng() != 0) {
            Intent intent = new Intent();
            intent.putExtra("lat", item.getLat());
            intent.putExtra("lng", item.getLng());
            intent.putExtra("city_code", item.getCityCode());
            intent.putExtra("location_addr", item.getReceiver_name());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The address is searched again to centre MarkAddressActivity. The first match is
            // used, or PhoneInfo's stored position if the search fails.
            AddressUtil.poiSearch(address, new AddressUtil.PoiSearchListener() {
                @Override
                public void onSearchFailed() {
                    Intent markIntent = MarkAddressActivity.createIntent(
                            AddDetailedAddressActivity.this, PhoneInfo.lat, PhoneInfo.lng);
                    startActivityForResult(markIntent, 4);
                }

                @Override
                public void onPoiSearched(List<PoiItem> poiItems) {
                    PoiItem poiItem = poiItems.get(0);
                    Intent markIntent = MarkAddressActivity.createIntent(
                            AddDetailedAddressActivity.this,
                            poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                    startActivityForResult(markIntent, 4);
                }
            });
        }
    }

    @OnTouch(R.id.lv)
    boolean hideSoftInput() {
        // Any touch on the list closes the keyboard of the address input.
        SoftInputUtil.closeSoftInput(mAddressEt);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 4 is forwarded, so cancelling the map screen keeps
        // this screen open for another choice.
        if (resultCode == RESULT_OK && requestCode == 4) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @ItemViewId(R.layout.item_search_address)
    public static class SearchAddressViewHolder extends ModelAdapter.ViewHolder<ReceiverAddress> {

        @InjectView(R.id.tv_address_name)
        TextView mAddressNameTv;

        @InjectView(R.id.tv_address_detail)
        TextView mAddressDetailTv;

        @Override
        public void update(ReceiverAddress dataItem, ModelAdapter<ReceiverAddress> adapter) {
            // update delegates to bind, so both paths fill the row the same way.
            bind(dataItem, adapter);
        }

        public void bind(ReceiverAddress address, ModelAdapter<ReceiverAddress> addressArrayAdapter) {
            mAddressNameTv.setText(address.getSpannedName());
            mAddressDetailTv.setVisibility(
                    TextUtils.isEmpty(address.getReceiver_address()) ? View.GONE : View.VISIBLE);
            mAddressDetailTv.setText(address.getReceiver_address());
        }
    }
}
