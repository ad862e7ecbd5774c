/*
 * Hosts a web page in an activity, inside a swipe-to-refresh layout with a toolbar progress
 * indicator, and loads the URL passed in the intent with the headers from HttpInterceptor. The
 * chrome client feeds load progress and the page title to the toolbar. The view client routes
 * every navigation itself: `_target=_blank` links open a new instance of the same activity, `tel:`
 * links open the dialer, and all other links reload in place with headers. It also times each load
 * and reports success or failure through AppLogSender. The nested bridge classes let page script
 * read auth data, toggle the toolbar and refresh, control back behaviour and call methods by name
 * with JSON arguments.
 */
package com.velvafen.mobile.library.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.view.DadaWebView;
import com.pelbeza.commons.R;
import com.pelbeza.commons.progress.ToolbarProgress;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImdadaWebActivity extends ImdadaActivity implements SwipeRefreshLayout.OnRefreshListener {
  protected DadaWebView webView;
  SwipeRefreshLayout refreshLayout;
  ToolbarProgress progressBar;
  /**
   * Created when the activity is constructed, so runnables posted to it from bridge threads run on
   * the activity's main thread.
   */
  public Handler handler = new Handler();
  /**
   * Starts empty and is overwritten with the URL of each page that finishes loading.
   */
  public String url = "";
  /**
   * Set only from the JavaScript bridge; while true, the back key finishes the activity instead of
   * stepping back through web history.
   */
  boolean forceBackFinish = false;

  /**
   * The "extras_url" key must match the one onCreate reads; shouldOverrideUrlLoading also uses
   * this to open the current activity class again.
   */
  public static Intent newIntent(Context ctx, Class<?> c, String url, boolean useToolbar) {
    return new Intent (ctx, c).putExtra("extras_url", url).putExtra(EXTRA_USE_TOOLBAR, useToolbar);
  }

  @Override protected int contentView() {
    return R.layout.library_activity_webview;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    refreshLayout = (SwipeRefreshLayout) ButterKnife.findById(this, R.id.container);
    progressBar = (ToolbarProgress) ButterKnife.findById(this, R.id.progress);
    setProgressOperation(progressBar);

    // Pull-to-refresh starts disabled and is enabled later only by showToolbar, hideToolbar or the
    // page script.
    refreshLayout.setEnabled(false);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);

    webView = (DadaWebView) ButterKnife.findById(this, R.id.container_webview);
    // Both clients are installed before the first loadUrl, so the first page's progress, timing
    // and title callbacks are not lost.
    initWebChromeClient();
    initWebViewClient();
    webView.loadUrl(getIntentExtras().getString("extras_url"), HttpInterceptor.buildHeaders());

  }

  void initWebChromeClient() {
    webView.setWebChromeClient(new WebChromeClient() {

      @Override public void onProgressChanged(WebView view, int progress) {
        if (progressBar != null) {
          progressBar.setProgress(progress);
        }
      }

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        setTitle(title);
      }

      @Override public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota,
        WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated size; for example, a 5 MB estimate yields a 10 MB quota.
        quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
      }
    });
  }

  void initWebViewClient() {
    webView.setWebViewClient(new WebViewClient() {
      // Shared by the callbacks below: set in onPageStarted and subtracted from the current time
      // to get the duration reported on finish or error.
      long startTime;

      @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        progressOperation().showFailed();
        refreshLayout.setRefreshing(false);
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("errorCode", errorCode);
          jsonObject.put("description", description);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Reports a failed load with its elapsed milliseconds, the failing URL and a JSON object
        // holding the error code and description.
        AppLogSender.setMonitorAction(false, System.currentTimeMillis() - startTime, failingUrl, jsonObject.toString());
        DevUtil.d("zqt-web", "onReceivedError=" + failingUrl);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The blank-target check matches anywhere in the URL, query included, and wins over the
        // tel: check; a bare "tel:" has length 4 and falls through to loadUrl, while "tel:123"
        // dials "123".
        if (url.contains("_target=_blank")) {
            /*打开新页面*/
          startActivity(newIntent(getActivity(), getActivity().getClass(), url, true));
        } else if (url.startsWith("tel:") && url.length() > 4) {
            /*调用系统电话软件*/
          PhoneUtil.callSysPhoneUI(getActivity(), url.substring(4));
        } else {
          view.loadUrl(url, HttpInterceptor.buildHeaders());
        }
        // Returning true after loading manually stops the WebView from loading the URL a second
        // time without the extra headers.
        return true;
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        startTime = System.currentTimeMillis();
        progressOperation().showProgress();
        DevUtil.d("zqt-web", "onPageStarted=" + url);
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DevUtil.d("qw", url);
        ImdadaWebActivity.this.url = url;
        progressOperation().showContent();
        refreshLayout.setRefreshing(false);
        // Turns automatic image loading back on if it is off, so images are fetched once a page
        // has finished.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
          webView.getSettings().setLoadsImagesAutomatically(true);
        }
        AppLogSender.setMonitorAction(true, System.currentTimeMillis() - startTime, url, "");
        DevUtil.d("zqt-web", "onPageFinished=" + url);
      }
    });
  }

  @Override public void onRefresh() {
    onRefreshData();
  }

  @Override public void onRefreshData() {
    webView.reload();
  }

  @Override public void showToolbar() {
    super.showToolbar();
    // Pull-to-refresh is tied to toolbar visibility after every show or hide.
    refreshLayout.setEnabled(isToolbarVisiable());
  }

  @Override public void hideToolbar() {
    super.hideToolbar();
    refreshLayout.setEnabled(isToolbarVisiable());
  }

  protected void disableRefresh() {
    refreshLayout.setEnabled(false);
  }

  @Override public void onBackPressed() {
    // Steps back through web history first; the activity closes only when there is no history or
    // forceBackFinish is set.
    if (webView.canGoBack() && !forceBackFinish) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * The toolbar up arrow always closes the activity, whatever the web history.
   */
  @Override public boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  /**
   * Bridge methods run on a WebView background thread, not the UI thread, so every view change
   * below is posted to the UI thread.
   */
  public static class BaseJavaScriptInterface {
    final ImdadaWebActivity activity;

    public BaseJavaScriptInterface(ImdadaWebActivity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void finish() {
      activity.getActivity().finish();
    }

    @JavascriptInterface
    public String getApiHeaders(String url) {
      return HttpInterceptor.toHeaderJson(url);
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
    public void hideNavigationBar() {
      activity.webView.post(new Runnable() {
        @Override public void run() {
          activity.hideToolbar();
        }
      });
    }

    @JavascriptInterface
    public void showNavigationBar() {
      activity.webView.post(new Runnable() {
        @Override public void run() {
          activity.showToolbar();
        }
      });
    }

    @JavascriptInterface
    public void resfreshEnable(final boolean enable) {
      activity.webView.post(new Runnable() {
        @Override public void run() {
          activity.refreshLayout.setEnabled(enable);
        }
      });
    }

    @JavascriptInterface
    public void openForceBackFinish() {
      // Read on the next back press and not posted, because onBackPressed only checks the flag.
      activity.forceBackFinish =true;
    }
    @JavascriptInterface
    public void closeForceBackFinish() {
      activity.forceBackFinish =false;
    }

    @JavascriptInterface
    public void showTitleMenu(final String title, final String script){
      // Skips the update once the activity is finishing, so nothing is posted to a closing screen.
      if (!activity.isFinishing()){
        activity.handler.post(new Runnable() {
          @Override
          public void run() {
              // An empty title hides the existing custom action bar view; any other title adds a
              // text action whose click runs the given script in the page through a javascript:
              // URL.
              if(TextUtils.isEmpty(title)) {
                if (activity.getSupportActionBar().getCustomView()!=null)
                activity.getSupportActionBar().getCustomView().setVisibility(View.GONE);
              }else {
                activity.addActionBarText(title, new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    activity.webView.loadUrl("javascript:" + script);
                  }
                });
              }
          }
        });
      }
    }


  }

  public static class JsonJavaScriptInterface {
    final ImdadaWebActivity activity;

    public JsonJavaScriptInterface(ImdadaWebActivity activity) {
      this.activity = activity;
      // With this constructor, exec looks up handlers on this object's own runtime class, which a
      // subclass would supply.
      this.target = this;
    }

    public JsonJavaScriptInterface(ImdadaWebActivity activity, Handler target) {
      this.activity = activity;
      this.target = target;
    }

    private Object target;

    // Calls the target's method named call_name, passing call_data parsed as a JSONObject.
    @JavascriptInterface
    public void exec(String call_name, String call_data) {
      DevUtil.d("JsonJavaScriptInterface exec", call_name + "-" + call_data);
      try {
        // getDeclaredMethod finds only methods declared directly in the target's runtime class,
        // and the method must take exactly one JSONObject; inherited methods are not found.
        Method method = target.getClass().getDeclaredMethod(call_name, JSONObject.class);
        call_data = call_data == null ? "" : call_data;
        // Any failure to look up, parse or invoke is caught and printed, so no exception ever
        // reaches the page script.
        method.invoke(target, new JSONObject(call_data));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
