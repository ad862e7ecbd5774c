/*
 * A horizontal ProgressBar that is shown for progress and hidden for both content and failure.
 */
package com.pelbeza.commons.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A thin horizontal bar under the toolbar: visible while a page loads, gone otherwise.
 */
public class ToolbarProgress extends ProgressBar implements ProgressOperation {

    public ToolbarProgress(Context context, AttributeSet attrs) {
        // Passes the horizontal bar style as the default style attribute; attributes from the
        // layout still apply on top of it.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    public void showProgress() {
        setVisibility(VISIBLE);
    }

    @Override
    public void showContent() {
        setVisibility(GONE);
    }

    @Override
    public void showFailed() {
        // Hides the bar just as showContent does; it shows no failure message of its own.
        setVisibility(GONE);
    }
}
