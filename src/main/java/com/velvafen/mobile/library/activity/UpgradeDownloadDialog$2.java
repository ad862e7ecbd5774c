package com.velvafen.mobile.library.activity;

import android.view.View;

/**
 * Action button: its meaning follows the downloadState set by the progress handler.
 */
class UpgradeDownloadDialog$2 implements View.OnClickListener {
    final UpgradeDownloadDialog dialog;

    UpgradeDownloadDialog$2(UpgradeDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Failed sends 8, downloading sends 4, and finished sends 1 and closes. Before any event,
        // nothing happens.
        switch (this.dialog.downloadState) {
            case 2:
                this.dialog.sendStatus(8);
                break;
            case 4:
                this.dialog.sendStatus(4);
                break;
            case 8:
                this.dialog.sendStatus(1);
                this.dialog.finish();
                break;
            default:
                break;
        }
    }
}
