/*
 * Holds process-wide static app, device and last-location state that other code reads straight
 * from the public fields. The two-argument init reads saved location values from Container
 * preferences and passes them to the full init. The full init stores them, then fills version,
 * channel metadata, OS, model and several device ids from SerialInfo, HttpInterceptor and a
 * file-backed id. hasLocated and isLocatedTimeOut judge the stored fix, and info builds a
 * diagnostic text. Until init runs, fields hold their defaults: empty strings, zeros or null.
 */
package com.velvafen.mobile.library.pojo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velvafen.mobile.library.http.H5Host;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.JavaApi;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.ManifestUtils;
import com.pelbeza.commons.tools.SerialInfo;
import com.pelbeza.commons.tools.Strings;

import java.io.File;
import java.io.IOException;

public class PhoneInfo {

	public static int versionCode;
	public static String versionName;
	public static String model;
	public static String osVersion;
	public static String uuid;
	public static String umengChannel;
	public static String umengKey;
	public static String appName;
	public static String APP_NAME_ANDROID_DADA = "a-dada";
	public static String APP_NAME_ANDROID_KT40 = "a-kt40";
	public static String APP_NAME_ANDROID_SHOP = "a-shop";
	public static String APP_NAME_ANDROID_DASHOP = "a-dashop";

	public static String APP_NAME_IOS_DADA = "i-dada";
	public static String APP_NAME_IOS_SHOP = "i-shop";

	public static String APP_NAME_BD = "a-bd";

	public static String APP_NAME_ANDROID_BRITERIA = "a-briteria";

	public static String APP_NAME_CMS = "a-cms";

	public static String cityCode = "";
	public static String cityName = "";

	public static int cityId = 0;
	public static String platform = "Android";
	public static String locationProvider;
	public static String uniqueId = "";
	public static String memoryId = "";
	public static String sdcardId = "";
	public static String systemId = "";
	public static String deviceId = "";
	public static String serialId = "";
	public static String accuracy = "0";
	public static String adcode = "";
	public static double lat = 0;
	public static double lng = 0;

	public static long locateTime = 0;
	public static String locateAddr = "";

	/**
	 * Preference defaults are 0 for coordinates and time and an empty string for accuracy, unlike
	 * the "0" field default. Coordinates are read with getFloat, so only float precision survives.
	 */
	public static void init(Context context, String appName) {
		init(
				context,
				appName,
				Container.getPreference().getFloat("extra_lat", 0)
				, Container.getPreference().getFloat("extra_lng", 0),
				Container.getPreference().getLong("extra_locate_time",0),
				Container.getPreference().getString("extra_city_code", ""),
				Container.getPreference().getInt("extra_city_id", 0),
				Container.getPreference().getString("extra_location_provider", ""),
				Container.getPreference().getString("extra_accuracy", ""),
				Container.getPreference().getString("extra_adcode","")
		);
	}


	public static void init(Context context, String app, double lat, double lng,long locateTime,
							String cityCode, int cityId, String provider, String accuracy,String adcode) {

		PhoneInfo.cityCode = cityCode;
		PhoneInfo.cityId = cityId;
		PhoneInfo.lat = lat;
		PhoneInfo.lng = lng;
		// appName must be assigned before getMemoryId runs below, because it names the file that
		// id is stored in.
		appName = app;
		PhoneInfo.locateTime = locateTime;
		PhoneInfo.locationProvider = provider;
		PhoneInfo.accuracy = accuracy;
		PhoneInfo.adcode = adcode;
		versionCode = SerialInfo.getVersionCode(context);
		versionName = SerialInfo.getVersionName(context);
		umengChannel = SerialInfo.getMetaData(context, "UMENG_CHANNEL");
		umengKey = SerialInfo.getMetaData(context, "UMENG_APPKEY");
		osVersion = Build.VERSION.RELEASE;
		model = "Android-" + Build.MODEL;
		uuid = SerialInfo.getUUId(context);
		uniqueId = SerialInfo.getUniqueId(context);
		systemId = SerialInfo.getAndroidId(context);
		deviceId = SerialInfo.getDeviceId(context);
		serialId = SerialInfo.getSerialNumber();
		memoryId = getMemoryId(context);
		sdcardId = HttpInterceptor.getSdcardId(context);
	}

	/**
	 * Builds newline-separated "key:value" lines. The caller supplies the first host; the other
	 * hosts come from JavaApi and H5Host, and the map key comes from manifest metadata.
	 */
	public static String info(String pythonApiHost) {
		return "UMENG_CHANNEL:" + umengChannel + "\n" + "UMENG_APPKEY:"
				+ umengKey + "\n" + "isDebug:" + DevUtil.isDebug() + "\n"
				+ "versionName:" + versionName + "\n" + "versionCode:"
				+ versionCode + "\n" + "pythonApiHost:" + pythonApiHost + "\n"
				+ "javaApiHost:" + JavaApi.getJavaHost() + "\n" + "h5Host:"
				+ H5Host.getCenterUrl() +  "\n" + "gaode_api_key:"
				+ ManifestUtils.getMetaData(Container.getContext(),
				"com.amap.api.v2.apikey");
	}

	public static boolean hasLocated() {
		// Both coordinates must exceed 2, so the 0 defaults read as not located. For example,
		// 31.2/121.5 passes, while any negative coordinate fails.
		return lat > 2 && lng > 2;
	}

	public static boolean isLocatedTimeOut() {
		// 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours, which fits in int. With the default
		// locateTime of 0 this is always true.
		return (System.currentTimeMillis() - locateTime) > 4 * 60 * 60 * 1000;
	}


	/**
	 * Computed once per process. A non-empty memoryId is returned as is, even if appName changed.
	 */
	private static String getMemoryId(Context context) {
		if (TextUtils.isEmpty(memoryId)) {
			// For appName "a-dada" the file is ".a-dadatmp" in the app's files directory.
			File tmp = new File(context.getFilesDir(), "." + appName + "tmp");
			if (tmp.exists())
				memoryId = FileUtil.file2String(tmp.getAbsolutePath());
			else {
				// If storing fails, the exception is only printed. The new id then lives in memory
				// only, and a later process start generates another one.
				memoryId = Strings.uniqueID();
				try {
					FileUtil.store(tmp, memoryId.getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return memoryId;
	}


	/**
	 * 判断手机是否是模拟器 true 模拟器
	 * @return boolean
	 */
	public static boolean isEmulator() {
		try {
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, gives false.
			TelephonyManager tm = (TelephonyManager) Container.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && imei.equals("000000000000000")) {
				return true;
			}
			return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
		} catch (Exception e) {
			return false;
		}
	}

	public static int deviceType() {
		// Emulator maps to 0 and a real device to 1.
		return isEmulator() ? 0 : 1;
	}

}
