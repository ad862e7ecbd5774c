/*
 * Verifies a phone number for an address with a voice captcha. newIntent packs the phone and an
 * AddressVerify, and onCreate reads them back. It then shows the phone and a hint and starts a
 * once-per-second countdown from the remaining time. When the countdown reaches zero, the resend
 * text is enabled again; tapping it asks for a new captcha, replaces verifyInfo and restarts the
 * countdown. Submitting sends the typed captcha with the phone and address id, and on success the
 * activity finishes with RESULT_OK.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.AddressVerify;
import com.briteria.mobile.utils.DialogUtils;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

/**
 * 地址管理 - 电话验证。
 */
public class VerifyAddressActivity extends BaseToolBarActivity {

	/**
	 * Uses the same keys that onCreate reads; the AddressVerify goes in as a Parcelable.
	 */
	public static Intent newIntent(Activity activity, String phone, AddressVerify verify) {
		Intent intent = new Intent(activity, VerifyAddressActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("address_verify", verify);
		return intent;
	}

	@InjectView(R.id.tv_hint) TextView mHintTv;
	@InjectView(R.id.tv_remaintime) TextView mRemaintimeTv;
	@InjectView(R.id.tv_phone) TextView mPhoneTv;
	@InjectView(R.id.et_captcha) EditText mCaptchaEt;
	@InjectView(R.id.bt_verify) Button mVerifyBt;

	AddressVerify verifyInfo;

	private int addressId;

	private String captcha;
	private String phone;

	@Override protected int getLayoutId() {
		return R.layout.activity_verify_address;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("验证手机号");
		phone = getIntentExtras().getString("phone");
		verifyInfo = getIntentExtras().getParcelable("address_verify");
		// Without either extra there is nothing to verify, so the screen closes before it touches
		// any view or starts the countdown.
		if (verifyInfo == null || TextUtils.isEmpty(phone)) {
			finish();
			return;
		}
		mPhoneTv.setText(phone);
		showHint();
		// addressId is taken only from this first verifyInfo; later captcha responses replace
		// verifyInfo but leave the id unchanged.
		remainTime = verifyInfo.getRemainTime();
		addressId = verifyInfo.getAddressId();
		// The task is posted with no delay, so the first tick runs at once: a remaining time of 60
		// shows 59 straight away.
		handler.post(countdownTask);
	}

	/**
	 * Shared by onCreate, requestCaptcha and the countdown task; each tick lowers it by one.
	 */
	int remainTime;
	/**
	 * Created during construction, so the handler runs tasks on the main thread where the views
	 * live.
	 */
	Handler handler = new Handler();
	// Counts down once per second until the captcha can be requested again
	Runnable countdownTask = new Runnable() {

		@Override public void run() {
			// The value drops before the check, so a remaining time of 1 goes straight to the
			// enabled state.
			--remainTime;
			if (remainTime > 0) {
				mRemaintimeTv.setText(remainTime + "重新获取");
				mRemaintimeTv.setEnabled(false);
				// The task reposts itself every 1000 ms until the count reaches zero.
				handler.postDelayed(countdownTask, 1000);
			} else {
				mRemaintimeTv.setEnabled(true);
				mRemaintimeTv.setText("重新获取");
				// requestCaptcha sets this color back to gray2 when a new countdown starts.
				mRemaintimeTv.setTextColor(getResources().getColor(R.color.red1));
			}
		}
	};

	final void showHint() {
		// The hint shows the number from verifyInfo, not the phone passed in the intent.
		String phone = verifyInfo.getPhone();
		mHintTv.setText("请收听来自 " + phone + " 的语音验证码");
	}

	@OnClick(R.id.bt_verify) void submitCaptcha() {
		// The input is trimmed, so text of only spaces counts as empty and is never sent.
		captcha = mCaptchaEt.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			Toasts.shortToast(this, "请填写验证码");
			return;
		}
		BriteriaApi.getRestClientV2_0().verifyPhone(phone, captcha, addressId,
				new BriteriaCallback(VerifyAddressActivity.this, WaitDialogs.create(VerifyAddressActivity.this), true) {
					@Override public void onBodyOk(ResponseBody body) {
						Toasts.shortToast(VerifyAddressActivity.this, "验证成功");
						// RESULT_OK tells the calling screen that verification passed before this
						// one closes.
						setResult(RESULT_OK);
						VerifyAddressActivity.this.finish();
					}

					@Override public void handleError(ResponseBody body) {
						super.handleError(body);
					}

					@Override protected void onError(RetrofitError error) {
						super.onError(error);
					}
				});
	}

	@OnClick(R.id.tv_remaintime) void requestCaptcha() {
		BriteriaApi.getRestClientV2_0().getVerifyCaptcha(addressId,
				new BriteriaCallback(VerifyAddressActivity.this, WaitDialogs.create(VerifyAddressActivity.this), true) {
					@Override public void onBodyOk(ResponseBody body) {
						// The response replaces verifyInfo, and its remaining time seeds the new
						// countdown.
						verifyInfo = body.getContentAs(AddressVerify.class);
						remainTime = verifyInfo.getRemainTime();
						showHint();
						mRemaintimeTv.setEnabled(false);
						mRemaintimeTv.setTextColor(getResources().getColor(R.color.gray2));
						// Restarts the ticking; this only runs after a tap on the text, which is
						// enabled only once the countdown has ended.
						handler.post(countdownTask);
						Toasts.shortToast(VerifyAddressActivity.this, "验证码发送成功");
					}

					@Override public void handleError(ResponseBody body) {
						super.handleError(body);
					}

					@Override protected void onError(RetrofitError error) {
						super.onError(error);
					}
				});
	}

	@Override public void onBackPressed() {
		// Back does not close the screen directly; finish runs only from the dialog's click
		// listener.
		DialogUtils.showVerifyCodeDelayDialog(this, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				VerifyAddressActivity.this.finish();
			}
		});
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Removes a pending tick so the task does not touch views after the activity is destroyed.
		handler.removeCallbacks(countdownTask);
	}

}
