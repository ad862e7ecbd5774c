/*
 * Toolbar activity that creates its ProgressOperation on first use, an ActivityProgress bound to
 * itself, unless one was set beforehand.
 */
package com.pelbeza.commons.base;

import com.pelbeza.commons.progress.ActivityProgress;
import com.pelbeza.commons.progress.DataRefreshListener;
import com.pelbeza.commons.progress.ProgressOperation;

public abstract class ProgressToolbarActivity extends ToolbarActivity implements DataRefreshListener {
    private ProgressOperation progressOperation;

    /**
     * Replaces the default. Setting null makes the next progressOperation call build a new
     * ActivityProgress.
     */
    public void setProgressOperation(ProgressOperation progressOperation) {
        this.progressOperation = progressOperation;
    }

    public ProgressOperation progressOperation() {
        if (progressOperation == null) {
            progressOperation = new ActivityProgress(this);
        }
        return progressOperation;
    }
    /**
     * Empty by default; subclasses override to reload.
     */
    @Override
    public void onRefreshData() {

    }
}
