/*
 * A base toolbar activity that, after the parent setup, binds views with ButterKnife and passes
 * itself to AccessibilityUtil.protect. It reports pause, resume and every touch to Bugtags, and
 * pause and resume to the Umeng agent. It sends up-navigation through the back action, and offers
 * a helper that puts a clickable text label on the right of the action bar.
 */
package com.velvafen.mobile.library.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.utils.AccessibilityUtil;
import com.velvafen.mobile.library.utils.BugtagsUtil;
import com.pelbeza.commons.R;
import com.pelbeza.commons.base.ProgressToolbarActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class ImdadaActivity extends ProgressToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        AccessibilityUtil.protect(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BugtagsUtil.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BugtagsUtil.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BugtagsUtil.dispatchTouchEvent(this, ev);
        // Bugtags sees each touch first, and the normal dispatch result is returned unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onSupportNavigateUp() {
        try {
            // Any exception from the back action is dropped, and up-navigation is always reported
            // as handled.
            onBackPressed();
        } catch (Exception ignore) {
        }
        return true;
    }

    protected TextView addActionBarText(String str, View.OnClickListener click) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        TextView textView = (TextView) layoutInflater
                .inflate(R.layout.view_actionbar_text, null);
        textView.setText(str);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Each call replaces whatever custom view the action bar held before.
        getSupportActionBar().setCustomView(textView, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        textView.setOnClickListener(click);
        // Assumes setCustomView attached the label directly to a Toolbar. Zeroing its content
        // insets lets the label reach the bar's edges.
        Toolbar parent = (Toolbar) textView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        return textView;
    }
}
