/*
 * Records whether each known auto-clicker app is installed, from a list of installed package names
 * the caller supplies.
 */
package com.qualevia;

import java.util.List;

/**
 * Auto-clicker apps that can take orders on the user's behalf.
 */
public class AutoTakeOrderApps {

    /**
     * Sets each known app's flag to whether it is installed.
     */
    public static void checkInstalledApps(List<String> installedApps) {
        // The flag is rewritten on every call, so an app that has been uninstalled clears it.
        AnjianApp.flag = installedApps.contains(AnjianApp.packageName);
    }
}
