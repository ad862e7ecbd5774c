/*
 * About screen that shows the app version and opens the customer protocol page. On creation it
 * sets the title and uses DevUtil.isDebug to label the version line as a test or release build.
 * Debug builds also get a long-press listener on the protocol entry. Tapping the entry starts
 * WebViewActivity with the protocol URL taken from H5Host.
 */
package com.briteria.mobile.activity.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.http.H5Host;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.utils.DialogUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ManifestUtils;

public class AboutActivity extends BaseToolBarActivity {

    @InjectView(R.id.tv_version)
    TextView mVersionTv;
    @InjectView(R.id.tv_customer_protocol)
    TextView tvCustomerProtocol;

    /**
     * Overrides the base class hook to choose activity_about as this screen's layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");

        if (DevUtil.isDebug()) {
            mVersionTv.setText("测试版本 " + ManifestUtils.getVersionName(this));
            // append adds a second, fixed line after the version name rather than replacing it.
            mVersionTv.append("\n2016-11-15 23:50:20");
            // Debug builds only: long-pressing the protocol entry opens a dialog
            tvCustomerProtocol.setOnLongClickListener(new DebugToolLongClickListener(this));
        } else {
            mVersionTv.setText("示例应用 " + ManifestUtils.getVersionName(this));
        }
    }

    @OnClick(R.id.tv_customer_protocol)
    void onClickProtocol() {
        // The URL is read from H5Host on every tap, not stored in the activity.
        startActivity(WebViewActivity.newIntent(this, H5Host.getProtocolUrl()));
    }

    static class DebugToolLongClickListener implements View.OnLongClickListener {
        final AboutActivity activity;

        DebugToolLongClickListener(AboutActivity activity){
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View v) {
            DialogUtils.showDebugToolDialog(activity);
            // The long press is consumed, so releasing does not also fire the click handler.
            return true;
        }
    }
}
