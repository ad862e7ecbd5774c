/*
 * A single shared object that owns one APK download at a time. sendDownloadCommand stores the
 * command, shows either the dialog or the notification, and calls startDownload. startDownload
 * runs download on a new thread, which posts progress, success or failure to every observer
 * through the main looper. The downloading and cancelled flags are the only state the worker and
 * the main thread share. The command handler acts on whichever command was sent last.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.velvafen.mobile.library.activity.UpgradeDownloadDialog;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads an upgrade APK into the cache dir, one at a time, and reports progress to its
 * observers on the main thread: onProgress(percent, bytes so far, total bytes). The command handler
 * takes the dialog's answers: 1 install, 2 cancel, 4 go on in the background, 8 retry.
 */
public class UpgradeDownloadUtils {
    /**
     * Created on the first getInstance call and then kept.
     */
    private static UpgradeDownloadUtils instance;

    /**
     * Every observer callback is posted through this handler, so listeners run on the main thread
     * even though download runs on its own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets a listener add or remove observers from inside its own callback while a
     * loop over the observers is running.
     */
    private final List<DownloadListener> observers = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * Stays null until sendDownloadCommand runs, which is why the command handler drops messages
     * before then.
     */
    private DownloadCommand command;
    /**
     * Written by startDownload and by the worker's finally block, hence volatile. While it is
     * true, startDownload starts no second thread.
     */
    private volatile boolean downloading;
    /**
     * The cancel command sets it, and the worker polls it after each buffer read. startDownload
     * clears it for every new attempt.
     */
    private volatile boolean cancelled;

    public static UpgradeDownloadUtils getInstance() {
        if (instance == null) {
            instance = new UpgradeDownloadUtils();
        }
        return instance;
    }

    /**
     * The name is the MD5 of the URL, so the same URL always maps to the same cached APK and a
     * finished download is found again without a network call.
     */
    static File targetFile(String url) {
        return new File(FileUtil.getAutoCacheDir(Container.getContext()), MD5.getMD5(url) + ".apk");
    }

    /**
     * The finished download of this url, or null.
     */
    public static File detectFile(String url) {
        File file = targetFile(url);
        return file.exists() ? file : null;
    }

    private final Handler commandHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (command == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Installs only when the whole APK is there. While the download is still
                    // running, this message does nothing.
                    File file = detectFile(command.url);
                    if (file != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Container.getContext().startActivity(intent);
                    }
                    break;
                case 2:
                    // The worker sees this at its next read and throws. Because its catch checks
                    // cancelled, that IOException is not reported through onFailed.
                    cancelled = true;
                    UpgradeDownloadNotification.getInstance().cancelNotification();
                    if (command.onCancelListener != null) {
                        command.onCancelListener.onClick(null);
                    }
                    break;
                case 4:
                    // Moving to the background shows a notification only while a download is still
                    // running.
                    if (downloading) {
                        UpgradeDownloadNotification.getInstance().showNotification(command);
                    }
                    break;
                case 8:
                    // A retry reuses the stored command's URL. If a download is already running,
                    // startDownload returns at once.
                    startDownload();
                    break;
                default:
                    break;
            }
        }
    };

    public Handler getCommandHandler() {
        return commandHandler;
    }

    public void addProgressObserver(DownloadListener listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void removeProgressObserver(DownloadListener listener) {
        observers.remove(listener);
    }

    public Iterator<DownloadListener> getProgressObservers() {
        return observers.iterator();
    }

    /**
     * Has no effect before the first command is sent.
     */
    public void setShowType(int showType) {
        if (command != null) {
            command.showType = showType;
        }
    }

    /**
     * Shows the dialog (show type bit 1) or the notification, then starts the download.
     */
    public void sendDownloadCommand(DownloadCommand command) {
        // Stored first, so that the command handler and later setShowType calls act on this
        // command.
        this.command = command;
        if ((command.showType & 1) == 1) {
            Intent intent = UpgradeDownloadDialog.createIntent(command.url, command.dialogResid,
                    command.dialogHeight, command.appName, command.arrowDismiss);
            command.activity.startActivity(intent);
        } else {
            UpgradeDownloadNotification.getInstance().showNotification(command);
        }
        // If a download is already running, the new command replaces the stored one but starts
        // nothing, so the running download keeps its own URL.
        startDownload();
    }

    private void startDownload() {
        if (downloading) {
            return;
        }
        downloading = true;
        cancelled = false;
        // Copying the URL into a final local keeps the worker on the same file even if command is
        // replaced meanwhile.
        final String url = command.url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Observers get the final file, after the .tmp rename, on the main thread.
                    final File file = download(url);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (DownloadListener listener : observers) {
                                listener.onSuccess(file);
                            }
                        }
                    });
                } catch (final IOException e) {
                    // A user's cancel also ends in an IOException; this check keeps it from being
                    // reported as a failure.
                    if (!cancelled) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                for (DownloadListener listener : observers) {
                                    listener.onFailed(e);
                                }
                            }
                        });
                    }
                } finally {
                    // Cleared in finally, so a retry can start after a success, a failure or a
                    // cancel.
                    downloading = false;
                }
            }
        }).start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Writes to a .tmp file first, so detectFile only sees whole downloads.
     */
    private File download(String url) throws IOException {
        File file = targetFile(url);
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            // getContentLength gives -1 when the server sends no length. In that case percent
            // stays 0, so only one progress callback is posted.
            final int total = connection.getContentLength();
            byte[] buffer = new byte[8192];
            int count;
            int current = 0;
            // -1 is below any real percent, so the first chunk always posts a progress callback.
            int lastPercent = -1;
            while ((count = in.read(buffer)) != -1) {
                // Checked after every read, so a cancel takes effect within one 8 KB buffer.
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, count);
                current += count;
                // The long multiply avoids int overflow. With total 50,000,000 and current
                // 30,000,000, current*100 is 3,000,000,000, above Integer.MAX_VALUE, while the
                // long arithmetic gives 60.
                final int percent = total > 0 ? (int) (current * 100L / total) : 0;
                // Posting only when the percent changes caps the callbacks at 101 per download,
                // one for each value from 0 to 100, instead of one per buffer.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // done captures this chunk's byte count, because current keeps growing after
                    // the runnable is posted.
                    final int done = current;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (DownloadListener listener : observers) {
                                listener.onProgress(percent, done, total);
                            }
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
            connection.disconnect();
        }
        // The rename runs only after the streams are closed. If it fails, the IOException reaches
        // startDownload's catch and is reported through onFailed.
        if (!tmp.renameTo(file)) {
            throw new IOException("can't keep " + file);
        }
        return file;
    }

    /**
     * Observers are called in the order they were added.
     */
    public interface DownloadListener {
        /**
         * 2 for the dialog, 4 for the notification.
         */
        int getType();

        /**
         * total is the server's content length, -1 when unknown, and percent runs from 0 to 100.
         */
        void onProgress(int percent, int current, int total);

        void onSuccess(File file);

        void onFailed(Exception e);
    }

    public static class DownloadCommand {
        public String url;
        public int dialogResid;
        public int dialogHeight;
        public String appName;
        /**
         * Only createDialogCommand sets this from its argument; otherwise it stays true.
         */
        public boolean arrowDismiss = true;
        /**
         * Bit 1: show the dialog, and open it again when the download is done.
         */
        public int showType;
        public Activity activity;
        /**
         * Set through setOnCancelListener. The cancel command calls it with a null view.
         */
        View.OnClickListener onCancelListener;

        public void setOnCancelListener(View.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
        }
    }

    public static class DownloadCommandFactory {

        /**
         * Builds on the notification command and sets showType to 1, so sendDownloadCommand opens
         * the dialog. dialogResid and dialogHeight stay 0 unless the caller sets them.
         */
        public static DownloadCommand createDialogCommand(String url, Activity activity, String appName, boolean arrowDismiss) {
            DownloadCommand command = createNotificationCommand(url, activity, appName);
            command.arrowDismiss = arrowDismiss;
            command.showType = 1;
            return command;
        }

        /**
         * showType stays 0, so sendDownloadCommand shows the notification instead of the dialog.
         */
        public static DownloadCommand createNotificationCommand(String url, Activity activity, String appName) {
            DownloadCommand command = new DownloadCommand();
            command.url = url;
            command.activity = activity;
            command.appName = appName;
            return command;
        }
    }
}
