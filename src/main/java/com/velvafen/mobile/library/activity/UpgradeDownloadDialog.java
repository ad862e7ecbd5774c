package com.velvafen.mobile.library.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.mobile.library.base.BaseFragmentActivity;
import com.velvafen.mobile.library.utils.UIUtil;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Dialog-styled activity that shows upgrade download progress and reports the user's choices as
 * status codes to the downloader's command handler.
 */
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
    String appName = "应用";
    boolean arrowDismiss = true;
    private boolean downloadSuccess = false;

    /**
     * Static, so runnables queued while no dialog is resumed run on the next onResume of any
     * instance.
     */
    private static Queue<Runnable> pendingRunnables = new LinkedList<Runnable>();
    private UpgradeDownloadUtils.DownloadListener downloadListener = new UpgradeDownloadDialog$3(this);

    /**
     * height is in dp. A layoutId or height of zero or less falls back to the defaults in
     * getLayoutId and setContentView.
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
        // The new intent's extras are not read. The title is reset to the stored appName without
        // the suffix that onCreate adds.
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
        // Keys match those written by createIntent. "isDownloadSuccess" is not written there, so
        // it defaults to false.
        Bundle bundle = getArguments();

        this.appName = bundle.getString("APPNAME");
        arrowDismiss = bundle.getBoolean("ARROWDISMISS",true);
        downloadSuccess = bundle.getBoolean("isDownloadSuccess",false);
        if(appName == null || appName.isEmpty()){
           appName = "应用";
        }
        // Lookups depend on super.onCreate having set the content view. Otherwise titleText is
        // null and setText below throws.
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        totalText = (TextView) findViewById(R.id.total_tv);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText(this.appName+"正在更新");
        cancelButton.setOnClickListener(new UpgradeDownloadDialog$1(this));
        installButton = (TextView) findViewById(R.id.install_btn);
        installButton.setOnClickListener(new UpgradeDownloadDialog$2(this));
        // Failures are only logged, so the dialog still opens.
        if(Build.VERSION.SDK_INT > 11){
            try {
                setFinishOnTouchOutside(arrowDismiss);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Registers before the success replay below, so later progress events also reach this
        // dialog.
        registerDownloadObserver();
        // When the download already succeeded, the success callback is replayed so the dialog
        // opens in its finished state.
        if(downloadSuccess){
            downloadListener.onSuccess(null);
        }
    }

    @Override
    protected int getLayoutId() {
        // The default of -1, or any id of zero or less, selects the bundled update_download
        // layout.
        this.layoutId = getArguments().getInt("LAYOUTID", -1);
        return this.layoutId <= 0 ? R.layout.update_download : this.layoutId;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Height defaults to 150 dp when missing or not positive. It is converted to pixels, and
        // the width wraps content.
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
            // Size is captured first, so runnables queued during this batch wait for the next
            // resume instead of running here.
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
        // Set first so that finish() does not also send status 4 after the cancel status 2.
        finishRequested = true;
        sendStatus(2);
        finish();
    }

    @Override
    public void finish() {
        // Every other finish path reports 4, including install, which sends 1 and then 4.
        if (!finishRequested) {
            sendStatus(4);
        }
        // Removed on every finish, so the downloader stops calling back into a finished dialog.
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
        // When dismissal is disallowed, back is swallowed and the dialog stays open.
        if (arrowDismiss) {
            super.onBackPressed();
        }
    }

    private void setStatusHandler(Handler handler) {
        this.statusHandler = handler;
    }

    void sendStatus(int status) {
        // Does nothing until registerDownloadObserver sets a handler, or when the downloader
        // supplies none.
        if (statusHandler != null) {
            statusHandler.sendEmptyMessage(status);
        }
    }

    private UpgradeDownloadUtils.DownloadListener getDownloadListener() {
        return this.downloadListener;
    }
    /**
     * The no-arg Handler binds to the constructing thread's looper, the main thread for an
     * activity, so view updates run there.
     */
    private Handler progressHandler = new UpgradeDownloadDialog$4(this);

    /**
     * Maps downloader states to UI messages: finished 8 to 2, failed 2 to 3, and downloading 4 to
     * 1 with progress and total attached. Other states are ignored.
     */
    final void handleDownloadState(int _status, int progress, int total) {
        switch (_status) {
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
}
