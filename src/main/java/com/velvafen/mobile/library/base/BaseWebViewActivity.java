/*
 * Shows the page named by the launch intent's "extras_url" extra in a web view and sends
 * HttpInterceptor.buildHeaders() with every load. onCreate finds the web view, progress bar and
 * error layout, then wires a chrome client for progress and title and a BaseWebViewClient for
 * navigation and errors. Only after that does it call loadPage. BaseWebViewClient reads the
 * protected progressBar, webView and errorLayout fields directly, so they must be set before any
 * page loads. BaseJavaScriptInterface gives page scripts the user id, token and request headers,
 * and lets them set a title-bar action or close the activity.
 */
package com.velvafen.mobile.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.view.DadaWebView;
import com.pelbeza.commons.R;

public abstract class BaseWebViewActivity extends BaseActionBarActivity {
    protected ProgressBar progressBar;
    protected DadaWebView webView;
    protected LinearLayout errorLayout;

    public Handler handler = new Handler();


    /**
     * url becomes the page loaded by loadPage, and isShowBar decides in onCreate whether the
     * support action bar stays visible.
     */
    public static Intent newIntent(Context context, Class<?> cls, String url, boolean isShowBar) {
        return new Intent(context, cls).putExtra("extras_url", url).putExtra("has_actionbar", isShowBar);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts requestFeature only before content is added to the window, so this runs
        // ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the bar is hidden unless the launch intent asked for
        // it.
        if (!getIntentExtras().getBoolean("has_actionbar") && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        webView = ButterKnife.findById(this, R.id.container_webview);
        progressBar = ButterKnife.findById(this, R.id.progress_bar);
        errorLayout = ButterKnife.findById(this, R.id.error_ll);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100, while the window progress bar expects 0 to 10000; for
                // example 50 becomes 5000.
                BaseWebViewActivity.this.setProgress(progress * 100);
            }

            public void onReceivedTitle(WebView view, String title) {
                BaseWebViewActivity.this.setTitle(title);
            }
        });

        webView.setWebViewClient(new BaseWebViewClient(BaseWebViewActivity.this));




        loadPage();
    }

    /**
     * Undoes the view switch made by BaseWebViewClient.onReceivedError, so calling this again
     * shows the page and reloads the original URL with the interceptor headers.
     */
    public void loadPage() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        webView.loadUrl(getIntentExtras().getString("extras_url"), HttpInterceptor.buildHeaders());
    }


    @Override
    public void onBackPressed() {
        // Back walks the web view's history first and leaves the activity only when there is no
        // page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up always closes the activity and skips the web history that back would walk.
        finish();
        return true;
    }

    /**
     * Keeps the activity so script calls can reach its handler, action bar and web view.
     */
    public static class BaseJavaScriptInterface {
        final BaseWebViewActivity activity;

        public BaseJavaScriptInterface(BaseWebViewActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public int getUserId() {
            return HttpInterceptor.getUserId();
        }

        @JavascriptInterface
        public String getUserToken() {
            return HttpInterceptor.getAccessToken();
        }

        @JavascriptInterface
        public String getApiHeaders(String url) {
            return HttpInterceptor.toHeaderJson(url);
        }

        /**
         * Script calls arrive on a WebView background thread, so the action-bar work is posted to
         * the activity's handler, which was created on the main thread. An empty label hides the
         * custom view; otherwise the label's click runs action as JavaScript in the page.
         */
        @JavascriptInterface
        public void showTitleMenu(final String label, final String action) {
            if (!activity.isFinishing()) {
                activity.handler.post(new Runnable() {
                    public void run() {
                        if (TextUtils.isEmpty(label)) {
                            if (activity.getSupportActionBar().getCustomView() != null) {
                                activity.getSupportActionBar().getCustomView().setVisibility(View.GONE);
                            }
                        } else {
                            activity.addActionBarText(label, new View.OnClickListener() {
                                public void onClick(View v) {
                                    // For example, action "refresh()" loads
                                    // "javascript:refresh()", which runs it in the current page.
                                    activity.webView.loadUrl("javascript:" + action);
                                }
                            });
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void finish() {
            activity.finish();
        }

    }
}
