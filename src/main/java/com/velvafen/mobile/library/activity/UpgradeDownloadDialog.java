/*
 * Activity shown as a dialog that mirrors an upgrade download owned by the UpgradeDownloadUtils
 * singleton and passes the user's choices back to it. onCreate reads the launch arguments, binds
 * the views and registers DownloadStateListener as a progress observer. Listener callbacks go
 * through handleDownloadState into ProgressHandler messages, which update the progress bar, texts
 * and action button and set downloadState. Button clicks read downloadState to choose the code
 * that sendStatus posts to the utility's command handler. Cancelling and finishing also post codes
 * and remove the observer, and a static queue of runnables runs on the next onResume.
 */
package com.velvafen.mobile.library.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.mobile.library.base.BaseFragmentActivity;
import com.velvafen.mobile.library.utils.UIUtil;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class UpgradeDownloadDialog extends BaseFragmentActivity {
    ProgressBar progressBar;
    TextView cancelButton;
    TextView totalText;
    TextView titleText;
    TextView installButton;
    private boolean finishRequested = false;
    // 2: download failed, 4: downloading, 8: download finished
    int downloadState;
    private Handler statusHandler;
    private int layoutId;
    private int dialogHeight;
    /**
     * Default name used for the title when the APPNAME argument is missing or empty.
     */
    String appName = "应用";
    /**
     * When false, the back key and a touch outside do not close the dialog, and progress messages
     * do not make the action button visible.
     */
    boolean arrowDismiss = true;
    /**
     * Read from the isDownloadSuccess argument; when true, onCreate shows the finished state at
     * once instead of waiting for the download utility.
     */
    private boolean downloadSuccess = false;

    /**
     * Static, so runnables queued while no dialog is resumed are run, and removed, by the next
     * onResume of any instance.
     */
    private static Queue<Runnable> pendingRunnables = new LinkedList<Runnable>();
    private UpgradeDownloadUtils.DownloadListener downloadListener = new DownloadStateListener(this);

    /**
     * onCreate, getLayoutId and setContentView read these same keys back through getArguments.
     * isDownloadSuccess is not set here, so onCreate gets its default of false.
     */
    public static Intent createIntent(String url, int layoutId, int height,String appName,boolean arrowDismiss){

        Intent intent = new Intent();
        intent.setClass(Container.getContext(), UpgradeDownloadDialog.class);
        intent.putExtra("LAYOUTID", layoutId);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("APPNAME", appName);
        intent.putExtra("ARROWDISMISS", arrowDismiss);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(appName == null || appName.isEmpty()){
            appName = "应用";
        }
        if(titleText!=null){
            titleText.setText(appName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        this.appName = bundle.getString("APPNAME");
        arrowDismiss = bundle.getBoolean("ARROWDISMISS",true);
        downloadSuccess = bundle.getBoolean("isDownloadSuccess",false);
        if(appName == null || appName.isEmpty()){
           appName = "应用";
        }
        // A custom LAYOUTID layout must contain the title, cancel and install ids, since those
        // views are used below without null checks.
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        totalText = (TextView) findViewById(R.id.total_tv);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText(this.appName+"正在更新");
        cancelButton.setOnClickListener(new CancelClickListener(this));
        installButton = (TextView) findViewById(R.id.install_btn);
        installButton.setOnClickListener(new ActionClickListener(this));
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
            try {
                // Any exception from this call is printed and ignored, which leaves the platform
                // default for touches outside.
                setFinishOnTouchOutside(arrowDismiss);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Registration comes before the success shortcut, so sendStatus already has the command
        // handler if the user taps install right away.
        registerDownloadObserver();
        if(downloadSuccess){
            // DownloadStateListener.onSuccess does not read its file argument, so null only
            // triggers the finished-state display.
            downloadListener.onSuccess(null);
        }
    }

    @Override
    protected int getLayoutId() {
        this.layoutId = getArguments().getInt("LAYOUTID", -1);
        // A missing LAYOUTID gives -1, and any value of 0 or less falls back to the built-in
        // update_download layout.
        return this.layoutId <= 0 ? R.layout.update_download : this.layoutId;
    }

    @Override
    public void setContentView(int layoutResID) {
        // HEIGHT is in dp: a missing or non-positive value becomes 150 dp, which is converted to
        // pixels for the layout params. The width wraps content, and the layout is inflated with
        // no parent.
        this.dialogHeight = getArguments().getInt("HEIGHT", 0);
        if(this.dialogHeight <= 0){
            this.dialogHeight = 150;
        }
        super.setContentView(LayoutInflater.from(this).inflate(layoutResID, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        UIUtil.dip2pixel(this, this.dialogHeight)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRunnables != null) {
            // The size is read once, so a runnable that enqueues another during this loop leaves
            // it for the next resume rather than running it in this pass.
            int count = pendingRunnables.size();
            for (int i = 0; i < count; i++)
                pendingRunnables.poll().run();
        }

    }

    public static void enqueueOnResume(Runnable runnable) {
        if (pendingRunnables != null)
            pendingRunnables.add(runnable);
    }

    private void registerDownloadObserver() {
        setStatusHandler(UpgradeDownloadUtils.getInstance().getCommandHandler());
        UpgradeDownloadUtils.getInstance().addProgressObserver(getDownloadListener());
        UpgradeDownloadUtils.getInstance().setShowType(2);
    }

    final void cancelDownload() {
        // The flag must be set before finish runs, so finish does not add status 4 after the
        // cancel status 2.
        finishRequested = true;
        sendStatus(2);
        finish();
    }

    @Override
    public void finish() {
        // Any other finish, including the default back-key handling and the install path of
        // ActionClickListener, posts status 4 before the observer is removed.
        if (!finishRequested) {
            sendStatus(4);
        }
        UpgradeDownloadUtils.getInstance().removeProgressObserver(getDownloadListener());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Also when the dialog is destroyed without finish, e.g. on rotation: the new instance
        // registers its own observer in onCreate.
        UpgradeDownloadUtils.getInstance().removeProgressObserver(getDownloadListener());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (arrowDismiss) {
            super.onBackPressed();
        }
    }

    private void setStatusHandler(Handler handler) {
        this.statusHandler = handler;
    }

    void sendStatus(int status) {
        // Statuses sent before registerDownloadObserver, or when the utility returned no handler,
        // are dropped.
        if (statusHandler != null) {
            statusHandler.sendEmptyMessage(status);
        }
    }

    private UpgradeDownloadUtils.DownloadListener getDownloadListener() {
        return this.downloadListener;
    }
    /**
     * The no-argument Handler constructor binds to the looper of the thread building the activity,
     * the main thread, so listener callbacks from any thread update the views there.
     */
    private Handler progressHandler = new ProgressHandler(this);

    /**
     * Maps a download event to a ProgressHandler message: finished 8 becomes what 2, failed 2
     * becomes what 3, and progress 4 becomes what 1 with progress and total in a Bundle. Other
     * statuses are ignored.
     */
    final void handleDownloadState(int status, int progress, int total) {
        switch (status) {
            case 8:
                progressHandler.sendEmptyMessage(2);
                break;
            case 2:
                progressHandler.sendEmptyMessage(3);
                break;
            case 4:
                Bundle bundle = new Bundle();
                bundle.putInt("progress", progress);
                bundle.putInt("total", total);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                progressHandler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        final UpgradeDownloadDialog dialog;

        CancelClickListener(UpgradeDownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.cancelDownload();
        }
    }

    static class ActionClickListener implements View.OnClickListener {
        final UpgradeDownloadDialog dialog;

        ActionClickListener(UpgradeDownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The same button acts by state: after a failure it posts 8, and while downloading it
            // posts 4. After completion it posts 1 and closes, and finish then also posts 4
            // because finishRequested is still false.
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

    static class DownloadStateListener implements UpgradeDownloadUtils.DownloadListener {
        final UpgradeDownloadDialog dialog;

        DownloadStateListener(UpgradeDownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void onProgress(int progress, int current, int totals) {
            // The current value is dropped; only the percentage and the total size reach the
            // handler.
            this.dialog.handleDownloadState(4, progress, totals);
        }

        @Override
        public void onSuccess(File file) {
            this.dialog.handleDownloadState(8, 0, 0);
        }

        @Override
        public void onFailed(Exception e) {
            this.dialog.handleDownloadState(2, 0, 0);
        }
    }

    static class ProgressHandler extends Handler {

        final UpgradeDownloadDialog dialog;
        boolean totalSuppressed = false;

        ProgressHandler(UpgradeDownloadDialog dialog) {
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
                        // Progress is treated as a percentage of the total bytes. For progress 50
                        // and total 2,048,000, ktotal is 2000 and the text is 1000k/2000k. Integer
                        // division gives 0k/0k for totals under 1024 bytes.
                        int ktotal = total / 1024;
                        String text = progress * ktotal / 100 + "k/" + ktotal + "k";
                        this.dialog.totalText.setText(text);
                    }
                    // A retried download replaces the failure title with the one of onCreate.
                    if ((this.dialog.downloadState == 2) && (this.dialog.titleText != null)) {
                        this.dialog.titleText.setText(this.dialog.appName + "正在更新");
                    }
                    this.dialog.downloadState = 4;
                    // The background button appears only when dismissal is allowed.
                    if ((this.dialog.installButton != null) && (this.dialog.arrowDismiss)) {
                        this.dialog.installButton.setVisibility(View.VISIBLE);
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
                    // State 8 makes the next button click post status 1 and close the dialog.
                    this.dialog.downloadState = 8;
                    if (this.dialog.installButton != null) {
                        this.dialog.installButton.setText("安装");
                        this.dialog.installButton.setVisibility(View.VISIBLE);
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
                        this.dialog.installButton.setVisibility(View.VISIBLE);
                        this.dialog.installButton.setText("重新下载");
                    }
                    // State 2 makes the next progress message restore the title, and makes the
                    // button post status 8.
                    this.dialog.downloadState = 2;
            }
        }
    }
}
