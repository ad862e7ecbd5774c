/*
 * Keeps two static SharedPreferences, fetched from Container once when the class loads, so the
 * library's and the app's debug server hosts are stored under separate preference names and can be
 * read from anywhere.
 */
package com.velvafen.mobile.library.utils;

import android.content.SharedPreferences;

import com.pelbeza.commons.tools.Container;

/**
 * Server hosts picked by hand in a debug build: apiPreferences for the library's servers
 * (dev_api_host, dev_mp_api_host), daApiPreferences for the app's (dev_api_host). Container must be
 * set up before first use.
 */
public class DebugUtil {
    public static SharedPreferences apiPreferences = Container.getPreference("debug_api");
    public static SharedPreferences daApiPreferences = Container.getPreference("debug_da_api");
}
