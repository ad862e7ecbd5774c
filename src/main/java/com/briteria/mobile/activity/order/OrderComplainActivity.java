/*
 * Shows the complaint reasons of one complaint type for an order, lets the user pick one and
 * submits it. createIntent packs the order id, title and reason list as extras, and onCreate reads
 * them and builds the list with a submit footer. A row click stores the chosen reason id in a
 * static field, which each ComplainHolder reads when it draws its check icon. A successful submit
 * returns RESULT_OK and closes the screen.
 */
package com.briteria.mobile.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.ComplainType.Complain;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

public class OrderComplainActivity extends BaseToolBarActivity {

	@InjectView(R.id.lstv_complain_order) ListView complainOrderLstv;

	/**
	 * Created in showComplains; onComplainItemClick uses it to map row positions to reasons.
	 */
	private ModelAdapter<Complain> adapter;
    int orderId;
	// Id of the chosen complain reason, 0 while none is chosen
	static int selectedComplainId;

	public static Intent createIntent(Context context, int orderId, String title,
			ArrayList<Complain> complains) {
		return new Intent(context, OrderComplainActivity.class)
				.putExtra("order_id", orderId)
				.putExtra("title", title)
				.putParcelableArrayListExtra("complain_reason", complains);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_complain;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		orderId = getIntentExtras().getInt("order_id");
        // Falls back to a default title when the extra is absent.
        String title = getIntentExtras().getString("title", "投诉订单");
		List<Complain> complains = getIntentExtras().getParcelableArrayList("complain_reason");
		// With no reasons there is nothing to choose, so the screen closes before the title or
		// list are set.
		if (Arrays.isEmpty(complains)) {
			finish();
			return;
		}

		// The selection is static, so it outlives this activity. It is reset on a new visit so that
		// a choice from an earlier visit is not shown or submitted again; a recreated screen keeps it.
		if (savedInstanceState == null) selectedComplainId = 0;
		setTitle(title);
		showComplains(complains);
	}

	private void showComplains(List<Complain> complains) {
		View footer = View.inflate(this, R.layout.footer_complain_order, null);
		footer.findViewById(R.id.btn_submit_order_complain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting with no reason chosen only shows a toast and sends nothing.
				if (selectedComplainId == 0) {
					Toasts.shortToast(OrderComplainActivity.this,
							"您还没有选择投诉理由");
					return;
				}
				BriteriaApi.getRestClientV1_0()
						.submitComplain(orderId, selectedComplainId,
								new BriteriaCallback(OrderComplainActivity.this, WaitDialogs.show(OrderComplainActivity.this), true) {
									@Override
									public void onBodyOk(ResponseBody response) {
                                        // RESULT_OK makes OrderComplainTypeActivity close as well,
                                        // so the user leaves both screens.
                                        setResult(RESULT_OK);
                                        finish();
									}
								});
			}
		});

		// The footer is added before setAdapter, as older Android versions require, and it then
		// occupies position adapter.getCount() for item clicks.
		complainOrderLstv.addFooterView(footer);
		adapter = new ModelAdapter<>(this, complains, ComplainHolder.class);
		complainOrderLstv.setAdapter(adapter);
	}

	@OnItemClick(R.id.lstv_complain_order)
	void onComplainItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Guards against footer clicks: with three reasons the footer arrives as pos 3, which is
		// not below getCount() of 3, so nothing is selected.
		if (pos < 0 || pos >= adapter.getCount() || adapter.getItem(pos) == null) {
			return;
		}

		selectedComplainId = adapter.getItem(pos).getComplainId();
		// Rebinding every row moves the check icon, because each holder compares its own reason
		// with the static selection.
		adapter.notifyDataSetChanged();
	}

	@ItemViewId(R.layout.item_complain_order)
	public static class ComplainHolder extends ModelAdapter.ViewHolder<Complain> {

		@InjectView(R.id.tv_reason_complain_order) TextView reasonTV;
		@InjectView(R.id.iv_check_complain_order) ImageView checkIV;


		@Override
		public void update(Complain complain, ModelAdapter<Complain> adapter) {
			bindComplain(complain, adapter);
		}

		public void bindComplain(Complain complain, ModelAdapter<Complain> adapter) {
			reasonTV.setText(complain.getReason());
			// Only the row whose reason id equals selectedComplainId shows the checked icon.
			checkIV.setImageResource(selectedComplainId == complain.getComplainId()? R.mipmap.icon_order_complain_check: R.mipmap.icon_order_complain_uncheck);
		}
	}
}
