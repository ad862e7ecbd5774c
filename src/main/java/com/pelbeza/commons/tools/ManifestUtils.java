/*
 * Reads the app's own package data from PackageManager: a manifest meta-data value, the version
 * name and the version code. Each falls back to "" or 0 when the package lookup fails.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {

    /**
     * A meta-data value of the application, or "" when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed here, or metaData comes back null and every key gives "".
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // toString returns numeric or boolean meta-data as text; for example an integer 5
            // gives "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            // versionName can itself be null when the manifest sets none. Only a failed lookup is
            // mapped to "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives 0, the same value as a real version code of 0.
            return 0;
        }
    }
}
