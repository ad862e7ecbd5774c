package com.velvafen.mobile.library.activity;

import android.os.Handler;
import android.os.Message;

class UpgradeDownloadDialog$4 extends Handler {

    final UpgradeDownloadDialog dialog;
    /**
     * When true, the size text is left untouched during progress updates.
     */
    boolean totalSuppressed = false;

    UpgradeDownloadDialog$4(UpgradeDownloadDialog dialog) {
        this.dialog = dialog;
    }

    // 1: progress update, 2: download finished, 3: download failed
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;
            case 1:
                int progress = message.getData().getInt("progress");
                int total = message.getData().getInt("total");

                if (this.dialog.progressBar != null) {
                    this.dialog.progressBar.setProgress(progress);
                }
                if ((!this.totalSuppressed) && (this.dialog.totalText != null)) {
                    // Bytes are truncated to whole KB, and the downloaded KB is estimated from the
                    // percentage. Progress 40 with a total of 2,560,000 bytes gives "1000k/2500k".
                    int ktotal = total / 1024;
                    String text = progress * ktotal / 100 + "k/" + ktotal + "k";
                    this.dialog.totalText.setText(text);
                }
                // A retried download replaces the failure title with the one of onCreate.
                if ((this.dialog.downloadState == 2) && (this.dialog.titleText != null)) {
                    this.dialog.titleText.setText(this.dialog.appName + "正在更新");
                }
                // Set on every update, so the action button keeps sending status 4 while
                // downloading.
                this.dialog.downloadState = 4;
                // 0 is View.VISIBLE. The background button appears only when dismissal is allowed.
                if ((this.dialog.installButton != null) && (this.dialog.arrowDismiss)) {
                    this.dialog.installButton.setVisibility(0);
                    this.dialog.installButton.setText("放入后台");
                }
                break;
            case 2:
                if (this.dialog.progressBar != null) {
                    this.dialog.progressBar.setProgress(100);
                }
                if (this.dialog.totalText != null) {
                    this.dialog.totalText.setText("下载完成!");
                }
                // State 8 makes the action button send status 1 and close.
                this.dialog.downloadState = 8;
                if (this.dialog.installButton != null) {
                    this.dialog.installButton.setText("安装");
                    this.dialog.installButton.setVisibility(0);
                }
                if (this.dialog.titleText != null) {
                    this.dialog.titleText.setText(this.dialog.appName + "下载完成, 是否安装？");
                }
                break;
            case 3:
                if (this.dialog.progressBar != null) {
                    this.dialog.progressBar.setProgress(0);
                }
                if (this.dialog.totalText != null) {
                    this.dialog.totalText.setText("0%");
                }
                if (this.dialog.titleText != null) {
                    this.dialog.titleText.setText("下载失败了，请重新下载");
                }
                if (this.dialog.installButton != null) {
                    this.dialog.installButton.setVisibility(0);
                    this.dialog.installButton.setText("重新下载");
                }
                // State 2 turns the action button into a retry that sends status 8.
                this.dialog.downloadState = 2;
        }
    }
}
