/*
 * Keeps one system notification in step with an upgrade package download. showNotification builds
 * a PendingIntent that reopens UpgradeDownloadDialog and removes an earlier notification observer
 * (type 4) from UpgradeDownloadUtils. It then registers a new one that rewrites the same
 * notification on progress, success and failure. The manager and pendingIntent fields are created
 * in showNotification and read by the observer, so showNotification has to run before any
 * callback. cancelNotification removes the notification.
 */
package com.velvafen.mobile.library.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.velvafen.mobile.library.activity.UpgradeDownloadDialog;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.Iterator;

public class UpgradeDownloadNotification {

    /**
     * Every state uses this one ID, so each notify replaces the previous notification instead of
     * adding another.
     */
    private final int NOTIFICATION_ID = 1025;
    NotificationManager mNotificationManager;

    public static UpgradeDownloadNotification instance;
    private UpgradeDownloadNotification() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object, so its fields
     * are shared by every caller.
     */
    public static UpgradeDownloadNotification getInstance() {
        if (instance == null) {
            instance = new UpgradeDownloadNotification();
        }
        return instance;
    }

    /**
     * Read by onProgress and onFailed, and replaced on each showNotification call.
     */
    PendingIntent pendingIntent;

    public void showNotification(UpgradeDownloadUtils.DownloadCommand command) {

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) Container.getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        Intent intent = UpgradeDownloadDialog.createIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
        // FLAG_CANCEL_CURRENT with request code 1 cancels an earlier matching PendingIntent, so a
        // tap carries this command's extras, not stale ones.
        pendingIntent = PendingIntent.getActivity(Container.getContext(), 1, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);


        // The removal is followed by break, so the iterator is never advanced after the list has
        // changed.
        Iterator<UpgradeDownloadUtils.DownloadListener> iterator = UpgradeDownloadUtils.getInstance().getProgressObservers();
        while (iterator.hasNext()) {
            UpgradeDownloadUtils.DownloadListener oldObserver = iterator.next();
            // 4 is the type of the notification observer
            if (4 == oldObserver.getType()) {
                UpgradeDownloadUtils.getInstance().removeProgressObserver(oldObserver);
                break;
            }
        }
         UpgradeDownloadUtils.getInstance().addProgressObserver(
                 getNotificationObserver(command));

    }

    /**
     * The manager exists only after showNotification, so calling this earlier does nothing.
     */
    public void cancelNotification() {
        if (mNotificationManager != null) {
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private UpgradeDownloadUtils.DownloadListener getNotificationObserver(final UpgradeDownloadUtils.DownloadCommand command) {

        return new UpgradeDownloadUtils.DownloadListener() {
            // The percent sign is appended after formatting because a bare % in the format string
            // would be read as a specifier; percent 42 with appName "X" gives "X已下载42%", and a
            // null command drops the name.
            private  String titleTemp = "" + (command != null ? command.appName : "") + "已下载%d";
            // One builder per observer is reused across callbacks, so settings from an earlier
            // state stay unless overridden.
            private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(Container.getContext());

            @Override
            public int getType() {
                return 4;
            }

            @Override
            public void onProgress(int percent, int current, int total) {
                String title = String.format(titleTemp, percent) + "%";
                // The progress bar is indeterminate, so the percentage is shown only in the title.
                Notification notify = mBuilder.setTicker("正在下载").setOngoing(true).setSmallIcon(
                        R.drawable.ic_launcher).setContentTitle(title).setProgress(
                        percent, percent, true).setContentIntent(pendingIntent).setPriority(
                        Notification.PRIORITY_DEFAULT).setWhen(System.currentTimeMillis()).build();

                // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
                // action.
                notify.flags = Notification.FLAG_NO_CLEAR;

                mNotificationManager.notify(NOTIFICATION_ID, notify);
            }

            @Override
            public void onSuccess(File file) {
                String title = "" + (command != null ? command.appName : "") + "下载完成";
                // Marks success in the extras; the same request code and FLAG_CANCEL_CURRENT
                // replace the progress PendingIntent.
                Intent newIntent = UpgradeDownloadDialog.createIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
                newIntent.putExtra("isDownloadSuccess", true);
                PendingIntent newPendingIntent = PendingIntent.getActivity(Container.getContext(), 1, newIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                // Turning ongoing off lets the finished notification be dismissed.
                Notification notify = mBuilder.setTicker("正在下载").setContentTitle(title).setOngoing(false).setProgress(100, 100,
                        true).setSmallIcon(R.drawable.ic_launcher).setContentIntent(
                        newPendingIntent).setPriority(Notification.PRIORITY_DEFAULT).build();
                mNotificationManager.notify(NOTIFICATION_ID, notify);
                // show type bit 1: open the install dialog once the download is done
                if (command != null && (command.showType & 1) == 1) {
                    // Without a live activity the dialog starts from the application context,
                    // which requires FLAG_ACTIVITY_NEW_TASK.
                    if (command.activity == null || command.activity.isFinishing()) {
                        Intent newdialogIntent = UpgradeDownloadDialog.createIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
                        newdialogIntent.putExtra("isDownloadSuccess", true);
                        newdialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Container.getContext().startActivity(newdialogIntent);
                    } else {
                        Intent newdialogIntent = UpgradeDownloadDialog.createIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
                        newdialogIntent.putExtra("isDownloadSuccess", true);
                        command.activity.startActivity(newdialogIntent);

                    }
                    // Only when the dialog was opened is the notification removed; otherwise the
                    // completed notification stays until tapped or dismissed.
                    cancelNotification();
                }

            }

            @Override
            public void onFailed(Exception e) {
                // Stays ongoing and reuses the original pendingIntent, so a tap reopens the dialog
                // without the success extra.
                Toasts.shortToastWarn(Container.getContext(), "安装包文件下载失败,请稍后再试。");
                Notification notify = mBuilder.setTicker("请重新下载").setContentTitle("下载失败!").setOngoing(
                        true).setProgress(0, 0, true).setSmallIcon(
                        R.drawable.ic_launcher).setContentIntent(pendingIntent).setPriority(
                        Notification.PRIORITY_DEFAULT).build();
                mNotificationManager.notify(NOTIFICATION_ID, notify);
            }

        };

    }

}
