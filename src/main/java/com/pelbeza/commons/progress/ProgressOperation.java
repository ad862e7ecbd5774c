/*
 * Two implementations appear here: a dialog in ActivityProgress and a toolbar bar in
 * ToolbarProgress.
 */
package com.pelbeza.commons.progress;

/**
 * How a screen shows that its data is loading, loaded or failed.
 */
public interface ProgressOperation {
    void showProgress();

    void showContent();

    void showFailed();
}
