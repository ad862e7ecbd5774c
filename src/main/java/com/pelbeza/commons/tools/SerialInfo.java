/*
 * Gathers ids for the app and the device. Version and meta-data calls pass straight to
 * ManifestUtils. A per-install UUID is kept in Container's preferences, so Container.init must run
 * first. A device id is hashed from the Android id, the telephony device id and the build serial.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Ids of this device and install. Each returns "" where the system gives nothing.
 */
public class SerialInfo {

    public static int getVersionCode(Context context) {
        return ManifestUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return ManifestUtils.getVersionName(context);
    }

    public static String getMetaData(Context context, String key) {
        return ManifestUtils.getMetaData(context, key);
    }

    /**
     * Made once per install and kept in the preferences.
     */
    public static String getUUId(Context context) {
        // An absent key reads as "", which marks the first call of this install.
        String uuid = Container.getPreference().getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = Strings.uniqueID();
            // apply writes in the background, but the value is in memory at once, so a second call
            // right after gets the same id.
            Container.getPreference().edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Stable for the device: the MD5 of its android id, device id and serial number.
     */
    public static String getUniqueId(Context context) {
        // Each part is "" when unavailable, so it simply drops out of the hash input; without a
        // phone, for example, the input is the Android id followed by the serial.
        return MD5.getMD5(getAndroidId(context) + getDeviceId(context) + getSerialNumber());
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Needs the phone state permission; without it, or without a phone, "".
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the permission; the catch turns that
            // into "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }
}
