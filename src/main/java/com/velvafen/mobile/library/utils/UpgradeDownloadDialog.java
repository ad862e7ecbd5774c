/*
 * Dialog-style activity that downloads an APK from a URL through FileLoader, shows the progress,
 * and offers to install the file. getLaunchIntent stores the intent and the calling activity in
 * static fields. onCreate reads the extras, builds a PendingIntent that reopens this dialog with
 * FROM_BACKGROUND set, and starts or rejoins a download. Running tasks are kept in the static
 * currentDownloadThreads map keyed by URL, so a second dialog for the same URL calls the live
 * task's a with its listener instead of starting another download. The listener in use decides the
 * output: normalDownloadListener drives the dialog, noTipsDownloadListener forwards to
 * noTipListener, and notificationDownloadListener, given in finish, posts a notification.
 */
package com.velvafen.mobile.library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.mobile.library.http.FileLoader;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Toasts;

import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpgradeDownloadDialog extends Activity {
    ProgressBar progressBar;
    TextView totalTv;
    TextView installTv;
    TextView cancelTv;
    TextView titleTv;
    /**
     * Set by cancelClick so that a failure reported after cancelling shows no toast.
     */
    boolean isCancel = false;
    /**
     * Static, so every dialog instance shares one manager; it is created by the first onCreate.
     */
    static NotificationManager mNotificationManager = null;
    /**
     * One fixed id, so each notify replaces the earlier download notification and cancel removes
     * it.
     */
    static int NOTIFICATION_ID = 1025;
    String url;
    File apkFile;
    String appName = "应用";
    /**
     * Set by getLaunchIntent and kept across instances; onCreate builds the PendingIntent from
     * intent, and openApk finishes parentActivity after starting the installer.
     */
    private static Intent intent;
    private static Activity parentActivity;
    /**
     * Cleared by every getLaunchIntent call, so setNotipDownloadListener only takes effect when it
     * is called after getLaunchIntent.
     */
    static FileLoader.DownloadListener noTipListener;
    /**
     * True when the notification reopened the dialog; in that case a finished download waits for
     * the install button instead of opening the installer at once.
     */
    boolean fromBackground = false;
    PendingIntent pendingIntent = null;
    /**
     * While true, finish passes notificationDownloadListener to a live task; every path that ends
     * the activity by its own logic sets it false first.
     */
    boolean touchOutFinish = true;
    boolean showDialog;
    /**
     * Controls both back-button dismissal and dismissal by touching outside the dialog.
     */
    private boolean arrowDismiss = true;
    private int resId, height;

    /**
     * A resId of 0 or less selects the default layout, and a height of 0 or less becomes 150dp;
     * onCreate applies both rules.
     */
    public static Intent getLaunchIntent(Activity activity, String url, int resId, int height, String appName, boolean showDialog, boolean arrowDismiss) {
        intent = new Intent();
        parentActivity = activity;
        intent.setClass(activity, UpgradeDownloadDialog.class);
        intent.putExtra("URL", url);
        intent.putExtra("LAYOUTID", resId);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("SHOWDIALOG", showDialog);
        intent.putExtra("APPNAME", appName);
        intent.putExtra("ARROWDISMISS", arrowDismiss);
        noTipListener = null;
        return intent;
    }

    @SuppressWarnings("unused")
    public static void setNotipDownloadListener(FileLoader.DownloadListener l) {
        noTipListener = l;
    }

    public static File detectFile(String local_path) {
        return FileLoader.getCachedFile(local_path);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("URL");
        // The -1 and 0 defaults fall into the default-layout and 150dp branches below.
        resId = getIntent().getIntExtra("LAYOUTID", -1);
        height = getIntent().getIntExtra("HEIGHT", 0);
        showDialog = getIntent().getBooleanExtra("SHOWDIALOG", true);
        appName = getIntent().getStringExtra("APPNAME");
        arrowDismiss = getIntent().getBooleanExtra("ARROWDISMISS", true);
        // A missing or empty name falls back to the default used in every title.
        if (appName == null || appName.isEmpty()) {
            appName = "应用";
        }
        if (height <= 0)
            height = 150;
        // height is in dp and is converted to pixels by UIUtil.dip2pixel; width wraps the content.
        setContentView(
                (resId <= 0) ?
                        LayoutInflater.from(this).inflate(R.layout.update_download, null) :
                        LayoutInflater.from(this).inflate(resId, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        UIUtil.dip2pixel(this, height)));
        if (mNotificationManager == null) {
            System.out.println("init Notification Manager");
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        }
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        cancelTv = (TextView) findViewById(R.id.cancel_btn);
        totalTv = (TextView) findViewById(R.id.total_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(appName + "正在更新");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancelClick();
            }
        });

        installTv = (TextView) findViewById(R.id.install_btn);
        installTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // While downloading, this button carries the background label and only closes the
                // dialog, and finish then gives the task the notification listener. After success,
                // the same button installs the file.
                if (status == STATUS_SUCCESS && apkFile != null) {
                    openApk(UpgradeDownloadDialog.this, apkFile);
                    finish();
                } else if (status == STATUS_DOWNLOAD) {
                    finish();
                }
            }
        });

        // The static intent is gone when the process was killed and the notification opens the
        // dialog again; that launch's own intent takes its place.
        if (intent == null) {
            intent = getIntent();
        }
        fromBackground = intent.getBooleanExtra("FROM_BACKGROUND", false);

        // The stored intent is changed so the notification reopens the dialog shown and marked as
        // from background. fromBackground is read before this change, so a first launch still sees
        // false.
        intent.putExtra("SHOWDIALOG", true);
        intent.putExtra("FROM_BACKGROUND", true);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1, so the new
        // extras take effect.
        pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Clears a notification left by an earlier dialog, because this dialog now shows the
        // progress itself.
        mNotificationManager.cancel(NOTIFICATION_ID);
        startDownloading();
        // In no-dialog mode the running task's a gets noTipsDownloadListener, and touchOutFinish
        // is cleared so finish does not pass it the notification listener as well.
        if (!showDialog && downloadThread != null) {
            downloadThread.a(noTipsDownloadListener);
            touchOutFinish = false;
            finish();
        }
        setFinishOnTouchOutside(arrowDismiss);


    }

    /**
     * status stays 0, which matches none of these values, until the first progress callback sets
     * STATUS_DOWNLOAD.
     */
    private static int STATUS_INIT = 1;
    static int STATUS_DOWNLOAD = 4;
    static int STATUS_SUCCESS = 8;

    int status;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the file through ACTION_VIEW with the APK MIME type in a new task, then finishes the
     * stored parent activity and act when each is not yet destroyed.
     */
    @SuppressLint("NewApi")
    public static void openApk(Activity act, File file) {
        Intent it = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        act.startActivity(it);
        if (parentActivity != null && !parentActivity.isDestroyed()) {
            parentActivity.finish();
        }
        if (act != null && !act.isDestroyed()) {
            act.finish();
        }
    }

    /**
     * Used when no dialog is wanted. On success or failure it removes the URL from the map so a
     * later launch starts a fresh task, forwards every callback to noTipListener when one is set,
     * and clears touchOutFinish before finishing.
     */
    private FileLoader.DownloadListener noTipsDownloadListener = new FileLoader.DownloadListener() {

        @Override
        public void onFailed(Exception e) {
            currentDownloadThreads.remove(url);
            touchOutFinish = false;
            if (noTipListener != null) {
                noTipListener.onFailed(e);
            }
            finish();
        }

        @Override
        public void onSuccess(File apk) {
            currentDownloadThreads.remove(url);
            touchOutFinish = false;
            if (noTipListener != null) {
                noTipListener.onSuccess(apk);
            }
            finish();
        }

        @Override
        public void onProgress(int progress, int readed, int total) {
            System.out.println("progress = " + progress);
            if (noTipListener != null) {
                noTipListener.onProgress(progress, readed, total);
            }


        }

    };
    /**
     * 普通下载, 则直接使用正常进度条或弹框,确定安装
     */
    private FileLoader.DownloadListener normalDownloadListener = new FileLoader.DownloadListener() {
        boolean isGetLength = false;

        @Override
        public void onFailed(Exception e) {
            if (!isCancel) {
                Toasts.shortToastWarn(UpgradeDownloadDialog.this, "安装包文件下载失败,请稍后再试。");
            }
            currentDownloadThreads.remove(url);
            touchOutFinish = false;
            finish();
        }

        @Override
        public void onSuccess(File apk) {
            if (progressBar != null)
                progressBar.setProgress(100);
            if (totalTv != null)
                totalTv.setText("下载完成!");
            status = STATUS_SUCCESS;
            if (installTv != null) {
                installTv.setText("安装");
                installTv.setVisibility(View.VISIBLE);
                apkFile = apk;

            }
            if (titleTv != null) {
                titleTv.setText(appName + "下载完成, 是否安装？");
            }
            currentDownloadThreads.remove(url);
            // Only a foreground launch with the dialog shown opens the installer at once; when the
            // notification reopened the dialog, the user must tap install.
            if (!fromBackground && showDialog && downloadThread != null) {
                touchOutFinish = false;
                openApk(UpgradeDownloadDialog.this, apk);
                finish();
            }


        }

        @Override
        public void onProgress(int progress, int readed, int total) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                System.out.println("progress = " + progress);
            }
            if (!isGetLength && totalTv != null) {

                // Integer arithmetic: total 204800 with progress 50 gives 200, then 200 * 50 / 100
                // = 100, shown as "100k/200k".
                total = total / 1024;
                String str = total * progress / 100 + "k/" + total + "k";
                totalTv.setText(str);
            }
            // Marks the dialog as downloading, which makes the button act as "send to background".
            status = STATUS_DOWNLOAD;
            if (installTv != null) {
                installTv.setVisibility(View.VISIBLE);
                installTv.setText("放入后台");
            }
        }
    };

    public void setUrl(String url) {
        this.url = url;

    }

    /**
     * A null or empty URL starts nothing and leaves downloadThread null.
     */
    public void startDownloading() {
        if (url != null && !url.isEmpty()) {
            startDownload();
        }
    }

    /**
     * The task this instance started or joined; it is null when the URL was empty or
     * FileLoader.download returned null.
     */
    FileLoader.DownloadTask downloadThread;
    /**
     * Static, so tasks outlive the dialog that started them and a reopened dialog can find its
     * task by URL.
     */
    static Map<String, FileLoader.DownloadTask> currentDownloadThreads = new LinkedHashMap<String, FileLoader.DownloadTask>(8);



    /**
     * A live task for this URL gets normalDownloadListener through its a. A dead or missing one is
     * dropped and a new task is started, which is stored only if it is alive.
     */
    public void startDownload() {
        isCancel = false;
        downloadThread = currentDownloadThreads.get(url);

        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.a(normalDownloadListener);
            return;
        } else {
            currentDownloadThreads.remove(url);
            downloadThread = FileLoader.download(url, normalDownloadListener);
            if (downloadThread != null && downloadThread.isAlive()) {
                currentDownloadThreads.put(url, downloadThread);
            }
        }
    }

    /**
     * The activity closes here only when no task is alive; otherwise the task is interrupted and
     * the activity stays open until a listener calls finish.
     */
    final void cancelClick() {
        isCancel = true;
        mNotificationManager.cancel(NOTIFICATION_ID);
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        } else {
            touchOutFinish = false;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing when arrowDismiss is false, which matches the outside-touch setting
        // from onCreate.
        if (arrowDismiss) {
            super.onBackPressed();
        }
    }

    /**
     * One builder is reused, so each notify under NOTIFICATION_ID updates the same notification,
     * and tapping it opens pendingIntent.
     */
    FileLoader.DownloadListener notificationDownloadListener = new FileLoader.DownloadListener() {
        private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UpgradeDownloadDialog.this);
        private String titleTemp = "%s正在更新,下载进度%d";

        @Override
        public void onProgress(int progress, int readed, int total) {
            // The percent sign is appended after formatting because a bare % in the template would
            // be read as a conversion; progress 42 gives the name followed by "正在更新,下载进度42%".
            String title = String.format(titleTemp, appName, progress) + "%";
            Notification nNotification = mBuilder.setTicker("正在下载")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setProgress(progress, progress, true)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    .build();
            // Assigning replaces all flags the builder set with only the ongoing flag, so the user
            // cannot swipe the notification away.
            nNotification.flags = Notification.FLAG_ONGOING_EVENT ;
            mNotificationManager.notify(NOTIFICATION_ID, nNotification);

        }

        @Override
        public void onSuccess(File apk) {
            String title = appName + "下载完成";
            Notification nNotification = mBuilder.setTicker("正在下载")
                    .setContentTitle(title)
                    .setOngoing(true)
                    .setProgress(100, 100, true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .build();
            mNotificationManager.notify(NOTIFICATION_ID, nNotification);
        }

        @Override
        public void onFailed(Exception e) {
            if (!isCancel) {
                Toasts.shortToastWarn(UpgradeDownloadDialog.this, "安装包文件下载失败,请稍后再试。");
            }
            // Only failure removes the URL here; after success the finished task stays in the map
            // until startDownload sees it is not alive and drops it.
            currentDownloadThreads.remove(url);
            Notification nNotification = mBuilder.setTicker("请重新下载")
                    .setContentTitle("下载失败!")
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .build();
            mNotificationManager.notify(NOTIFICATION_ID, nNotification);
        }
    };

    @Override
    public void finish() {
        // Every finish that leaves touchOutFinish true, such as back, an outside touch or the
        // background button, passes notificationDownloadListener, which posts the download
        // notification, to the live task's a.
        if (touchOutFinish) {
            if (downloadThread != null && downloadThread.isAlive()) {
                downloadThread.a(notificationDownloadListener);
            }
        }

        super.finish();
    }


}
