/*
 * Enables both settings in its only constructor, the two-argument one used when a layout is
 * inflated, so every instance has them before any page loads.
 */
package com.velvafen.mobile.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The library's WebView, with JavaScript and DOM storage on for its pages.
 */
public class DadaWebView extends WebView {

    public DadaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
