/*
 * Gives callers an intent for the app's web screen; loading and showing the page are left to the
 * library base class.
 */
package com.briteria.mobile.activity;

import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.library.base.ImdadaWebActivity;

/**
 * The app's web page screen: the library's web screen below the toolbar.
 */
public class WebViewActivity extends ImdadaWebActivity {

    public static Intent newIntent(Context context, String url) {
        return newIntent(context, WebViewActivity.class, url, true);
    }
}
