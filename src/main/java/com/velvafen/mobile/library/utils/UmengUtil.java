/*
 * Fetches remote parameters from Umeng online config and, when they arrive, copies them into
 * shared static settings: HTTP timeouts in Defaults, an emulator block, the locate interval and
 * the BluetoothScanUtil parameters. umengUpdate registers a button listener on the Umeng update
 * dialog before starting the check, so a dismissal can close the activity. That happens when the
 * remote forceUpdate is true and the installed PhoneInfo.versionCode is below the remote
 * forceVersionCode.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;

import com.velvafen.mobile.library.http.HttpInterceptor.Defaults;

public class UmengUtil {
	public static void initUmeng(final Activity activity) {

		DevUtil.d("zf", "initUmeng");

		// Requests fresh parameters; nothing is applied here, only inside the listener registered
		// next once data arrives.
		MobclickAgent.updateOnlineConfig(activity);

		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

			@Override
			public void onDataReceived(JSONObject data) {

				// Any exception past this point ends the callback quietly, so settings after the
				// failing step are left as they were.
				try {
					DevUtil.d("zf", data.toString());
					// Without both timeouts the defaults stay, and the settings below still apply.
					try {
						// Integer.parseInt throws NumberFormatException for null as well as
						// non-numeric text, so an absent key also lands in the inner catch.
						int httpConnectTimeout = Integer.parseInt(MobclickAgent.getConfigParams(activity,
								"httpConnectTimeout"));

						int httpReadTimeout = Integer.parseInt(MobclickAgent.getConfigParams(activity, "httpReadTimeout"));

						Defaults.CONNECT_TIMEOUT_MILLIS = httpConnectTimeout;
						Defaults.READ_TIMEOUT_MILLIS = httpReadTimeout;
					} catch (NumberFormatException e) {
					}

					// Only the exact string "true" enables the block; any other value or a missing
					// key leaves emulators allowed.
					boolean disEnableEmulator = "true".equals(MobclickAgent.getConfigParams(activity,
							"disEnableEmulator"));
					if (disEnableEmulator && PhoneInfo.isEmulator()) {
						Toasts.shortToast(Container.getContext(), "暂不支持模拟器使用示例应用");
						activity.finish();
					}

					// Reads from the received JSON rather than getConfigParams; optInt falls back
					// to 30000 when the key is missing or not numeric.
					int locateInterval = data.optInt("locateInterval", 30000);
					LocationUpdator.setLocateInterval(locateInterval);

					// Each lookup passes the current static value as its fallback, so a missing
					// key keeps the previous setting.
					BluetoothScanUtil.bluetoothScanFunctionUsed = data.optString("bluetoothScanFunctionUsed",
							BluetoothScanUtil.bluetoothScanFunctionUsed);
					BluetoothScanUtil.uploadLimitCount = data.optInt("uploadLimitCount",
							BluetoothScanUtil.uploadLimitCount);
					BluetoothScanUtil.judgeOneFindTime = data.optInt("judgeOneFindTime",
							BluetoothScanUtil.judgeOneFindTime);
					BluetoothScanUtil.uploadLimitTime = data.optInt("uploadLimitTime",
							BluetoothScanUtil.uploadLimitTime);
					BluetoothScanUtil.scanDelay = data.optInt("scanDelay", BluetoothScanUtil.scanDelay);
					BluetoothScanUtil.locationUpdateTime = data.optInt("locationUpdateTime",
							BluetoothScanUtil.locationUpdateTime);
					data.optInt("errorDelayTime", 30000);

					DevUtil.d("zf", "httpConnectTimeout=" + Defaults.CONNECT_TIMEOUT_MILLIS + "\nhttpReadTimeout=" + Defaults.READ_TIMEOUT_MILLIS
							+ " locateInterval=" + locateInterval + " BluetoothScanUtil.bluetoothScanFunctionUsed="
							+ BluetoothScanUtil.bluetoothScanFunctionUsed
					);

				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * 更新
	 */
	public static void umengUpdate(final Activity activity, boolean forceUpdate) {
		// Set before update or forceUpdate is called so the listener is already in place when the
		// dialog appears.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				boolean forceUpdate = false;
				// With MAX_VALUE as the default, an unparsable forceVersionCode makes forceUpdate
				// alone decide: with forceUpdate true and versionCode 12, 12 < MAX_VALUE and the
				// activity is finished.
				int forceVersionCode = Integer.MAX_VALUE;
				try {

					// Boolean.parseBoolean yields false for null or anything other than "true" in
					// any letter case.
					forceUpdate = Boolean.parseBoolean(MobclickAgent.getConfigParams(activity, "forceUpdate"));

				} catch (Exception e) {

				}
				try {

					forceVersionCode = Integer.parseInt(MobclickAgent.getConfigParams(activity, "forceVersionCode"));

				} catch (Exception e) {

				}
				DevUtil.d("zqt", "forceVersionCode=" + forceVersionCode);
				// Both branches use the same finish condition; status 5 only differs in which
				// toast is shown.
				switch (status) {
				case 5:
					if (forceUpdate && PhoneInfo.versionCode < forceVersionCode) {
						activity.finish();
						Toasts.shortToast(activity, "正在下载新版本请稍候...");
					}
					break;
				default:
					if (forceUpdate && PhoneInfo.versionCode < forceVersionCode) {
						activity.finish();
						Toasts.shortToast(activity, "重要更新，请下载安装新版本");
					}
				}
			}
		});
		// The parameter only chooses which agent call runs; the listener reads its own forceUpdate
		// from online config.
		if (forceUpdate) {
			UmengUpdateAgent.forceUpdate(activity);
		} else {
			UmengUpdateAgent.update(activity);
		}
	}
}
