package com.velvafen.mobile.library.activity;

import android.view.View;

/**
 * Cancel button: closes through cancelDownload, which sends status 2 and suppresses status 4.
 */
class UpgradeDownloadDialog$1 implements View.OnClickListener {
    final UpgradeDownloadDialog dialog;

    UpgradeDownloadDialog$1(UpgradeDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancelDownload();
    }
}
