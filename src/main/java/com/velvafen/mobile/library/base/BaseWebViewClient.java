/*
 * Handles navigation and load events for BaseWebViewActivity by toggling that activity's progress
 * bar, web view and error layout. It takes over every navigation: links containing
 * "_target=_blank" open a new activity of the same class with the bar shown, and "tel:" links go
 * to the phone UI. All other links load in the same view with the interceptor headers. SSL errors
 * cancel the load.
 */
package com.velvafen.mobile.library.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.tools.PhoneUtil;

class BaseWebViewClient extends WebViewClient {
    final BaseWebViewActivity activity;

    BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Swaps the page for the error layout; BaseWebViewActivity.loadPage switches it back.
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true for every URL means the WebView never loads a link on its own, so each
        // navigation passes through here and keeps the custom headers.
        if (url.contains("_target=_blank")) {
            activity.startActivity(BaseWebViewActivity.newIntent(activity.getActivity(), activity.getActivity().getClass(), url, true));
        } else if (url.startsWith("tel:") && url.length() > 4) {
            PhoneUtil.callSysPhoneUI(activity.getActivity(), url.substring(4));
        } else {
            webView.loadUrl(url, HttpInterceptor.buildHeaders());
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.progressBar.setVisibility(View.GONE);
        // Image loading that was off up to this point is switched on after the first finished page
        // and stays on for later pages.
        if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
            activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }
}
