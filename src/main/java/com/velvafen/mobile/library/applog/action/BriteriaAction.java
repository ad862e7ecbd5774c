/*
 * Action id strings passed to AppLogClient for the logs this library sends, such as LocationUtil's
 * location log.
 */
package com.velvafen.mobile.library.applog.action;

/**
 * Action ids of the logs the library sends itself; the app's screens use their own 41xxx–46xxx.
 */
public class BriteriaAction {
    public static final String SEND_INSTALLED_PACKAGE = "40001";
    public static final String SEND_LOCATION = "40002";
}
