package com.velvafen.mobile.library.activity;

import com.velvafen.mobile.library.utils.UpgradeDownloadUtils;

import java.io.File;

/**
 * Relays downloader callbacks into the dialog's state mapping.
 */
class UpgradeDownloadDialog$3 implements UpgradeDownloadUtils.DownloadListener {
    final UpgradeDownloadDialog dialog;

    UpgradeDownloadDialog$3(UpgradeDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onProgress(int progress, int current, int totals) {
        // Passes the total rather than current bytes. The handler derives the downloaded amount
        // from the percentage.
        this.dialog.handleDownloadState(4, progress, totals);
    }

    @Override
    public void onSuccess(File file) {
        // The file is ignored, which lets onCreate replay success with null.
        this.dialog.handleDownloadState(8, 0, 0);
    }

    @Override
    public void onFailed(Exception e) {
        this.dialog.handleDownloadState(2, 0, 0);
    }
}
