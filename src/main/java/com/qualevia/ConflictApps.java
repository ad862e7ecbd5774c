/*
 * Sets flag to whether any package in packageNames appears in the given installed list.
 */
package com.qualevia;

import java.util.List;

/**
 * Apps that conflict with this one: flag tells whether one of them is installed.
 */
public class ConflictApps {
    static final String[] packageNames = {AnjianApp.packageName};
    public static boolean flag;

    public static void checkInstalledApps(List<String> installedApps) {
        boolean found = false;
        for (String packageName : packageNames) {
            // |= keeps a true once found. The loop does not stop early, and an empty list leaves
            // flag false.
            found |= installedApps.contains(packageName);
        }
        flag = found;
    }
}
