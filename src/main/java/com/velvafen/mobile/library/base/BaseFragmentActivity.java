package com.velvafen.mobile.library.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.utils.BugtagsUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start uses the intent extras. After recreation, it uses the saved bundle that
        // onSaveInstanceState filled from arguments.
        if (savedInstanceState == null) {
            arguments = getIntent().getExtras();
        } else {
            arguments = savedInstanceState;
        }
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        // In non-debug builds, the view tree is hidden from accessibility services (API 19+), and
        // from API 14 the decor view's delegate discards events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !DevUtil.isDebug()) {
            getWindow().getDecorView()
                    .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DevUtil.isDebug()) {
            getWindow().getDecorView().setAccessibilityDelegate(new AccessibilityGuard(this, this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        BugtagsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BugtagsUtil.onPause(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BugtagsUtil.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    private Bundle arguments;

    public Bundle getArguments() {
        // Never returns null. The empty bundle created here is kept, so values put into it are
        // saved by onSaveInstanceState.
        if (arguments == null) {
            arguments = new Bundle();
        }
        return arguments;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (arguments != null) {
            // Copying arguments into outState lets onCreate restore them when the activity is
            // recreated. Copied before super, so that super's fresh keys replace those of an
            // earlier save that restored arguments still hold.
            outState.putAll(arguments);
        }
        super.onSaveInstanceState(outState);
    }

    public FragmentActivity getActivity() {
        return this;
    }

}
