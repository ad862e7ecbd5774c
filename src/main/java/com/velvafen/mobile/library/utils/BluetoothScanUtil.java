/*
 * Static scan settings with defaults: a feature switch string starting at "0", a count limit and
 * several durations in milliseconds.
 */
package com.velvafen.mobile.library.utils;

/**
 * Settings of the bluetooth scan, updated from the online config by UmengUtil. Nothing in this tree
 * scans.
 */
public class BluetoothScanUtil {
    public static String bluetoothScanFunctionUsed = "0";
    public static int uploadLimitCount = 10;
    /**
     * 60 * 1000 is one minute. The other time fields use the same millisecond form, with 10 s for
     * scanDelay and 30 s for locationUpdateTime.
     */
    public static int judgeOneFindTime = 60 * 1000;
    public static int uploadLimitTime = 60 * 1000;
    public static int scanDelay = 10 * 1000;
    public static int locationUpdateTime = 30 * 1000;
}
