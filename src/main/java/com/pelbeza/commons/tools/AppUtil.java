/*
 * Returns the package name of every installed package the package manager reports, in the order it
 * reports them.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    /**
     * The package names of all installed apps.
     */
    public static List<String> getInstalledPackage(Context context) {
        List<String> names = new ArrayList<String>();
        // Flags 0 asks only for basic package info; on newer Android versions package visibility
        // rules can limit what is listed.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
