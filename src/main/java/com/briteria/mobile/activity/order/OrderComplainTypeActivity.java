/*
 * Lists the complaint types an order can be filed under and opens the reason screen for the chosen
 * one. onCreate reads the order id and loads the types from the server. The callback then shows
 * the list, closes the screen when the list is empty, or fills the error view with a message that
 * depends on the failure. onRetry repeats the load. When the reason screen returns RESULT_OK, this
 * screen closes too.
 */
package com.briteria.mobile.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.ComplainType;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.List;

import retrofit.RetrofitError;

public class OrderComplainTypeActivity extends BaseToolBarActivity {

	@InjectView(R.id.lstv_complain_order_type) ListView complainOrderTypeLstv;

	/**
	 * Set only once the load succeeds; item clicks read types from it.
	 */
	private ModelAdapter<ComplainType> adapter;
	private int orderId;

	public static Intent createIntent(Context context, int orderId) {
		return new Intent(context, OrderComplainTypeActivity.class)
				.putExtra("order_id", orderId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_complain_type;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		orderId = getIntentExtras().getInt("order_id");
		setTitle("订单投诉");

		loadComplainTypes();
	}

	private void loadComplainTypes() {
		// The loading state stays until the callback switches to content or error, or finishes the
		// screen.
		showLoading();

		BriteriaApi.getRestClientV1_0()
				.getComplainList(new BriteriaCallback(getActivity()) {
					@Override
					public void onBodyOk(ResponseBody response) {
						// Types are parsed from the "complainType" child of the response content.
						List<ComplainType> complainTypes = response.getContentChildsAs("complainType", ComplainType.class);
						// An empty type list leaves nothing to pick, so the screen closes.
						if (complainTypes.isEmpty()) {
							finish();
						} else {
							showComplainTypes(complainTypes);
							showContent();
						}
					}

					@Override
					public void handleError(ResponseBody response) {
						// The base handling runs first; the error texts are set only after
						// showError.
						super.handleError(response);
						showError();
						errorTitle.setText("据说请求数据不正确");
						errorSubtitle.setText("请稍后再试吧");
					}

					@Override
					protected void onError(RetrofitError retrofitError) {
						super.onError(retrofitError);
						showError();
						// Network failures get their own message, and any other failure gets the
						// general one.
						if (retrofitError.isNetworkError()) {
							errorTitle.setText("网络异常");
							errorSubtitle.setText("请检查您手机的网络状况");
						} else {
							errorTitle.setText("据说这个页面挂掉了");
							errorSubtitle.setText("请稍后再试吧");
						}
					}
				});
	}

	private void showComplainTypes(List<ComplainType> complainTypes) {
		adapter = new ModelAdapter<ComplainType>(this, complainTypes, ComplainTypeHolder.class);
		complainOrderTypeLstv.setAdapter(adapter);
	}

	@Override
	protected void onRetry() {
		loadComplainTypes();
	}

	@OnItemClick(R.id.lstv_complain_order_type)
	void onComplainTypeClick(AdapterView<?> parent, View view, int pos, long id) {
		// Each type carries its own reason list, which is passed on with the type's name as the
		// next screen's title.
		ComplainType complainType = adapter.getItem(pos);
		startActivityForResult(
				OrderComplainActivity.createIntent(this, orderId,
						complainType.getTypeName(), complainType.getComplain()),
				14);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes this screen as well, so a submitted complaint returns past the type
		// list.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@ItemViewId(R.layout.item_complain_order_type)
	public static class ComplainTypeHolder extends ModelAdapter.ViewHolder<ComplainType> {

		@InjectView(R.id.tv_complain_type) TextView complainTypeTV;

		@Override
		public void update(ComplainType complainType, ModelAdapter<ComplainType> adapter) {
			bindComplainType(complainType, adapter);
		}

		public void bindComplainType(ComplainType complainType, ModelAdapter<ComplainType> adapter) {
			complainTypeTV.setText(complainType.getTypeName());
		}
	}
}
