/*
 * Stores log records in the shared log database and uploads them in small batches. Any record
 * given to send(AppLog) is saved first, and then send() flushes a batch: it reads up to 20 rows on
 * Wi-Fi or 2 otherwise, rewrites both times as seconds elapsed, posts them as JSON and deletes
 * them only when the server answers ok. The async entry points push this work onto one
 * single-thread executor. The installed-package report is throttled through two preference values.
 */
package com.velvafen.mobile.library.applog.v2;

import com.qualevia.AutoTakeOrderApps;
import com.qualevia.ConflictApps;
import com.velvafen.mobile.library.applog.db.AppLog;
import com.velvafen.mobile.library.http.JavaApi;
import com.velvafen.mobile.library.http.Json;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.NetworkUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppLogClient {
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms.
     */
    private static final int SIX_HOUR = 6 * 60 * 60 * 1000;
    /**
     * A single thread, so tasks submitted through this class run one at a time, in the order they
     * were queued.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();


    static boolean send(AppLog appLog) {
        DbUtils db = AppLogDBInstance.get();
        try {
            if (appLog != null) {
                db.save(appLog);
            }
        } catch (DbException e) {
            // A failed save is only printed, and the flush below still runs, so rows stored
            // earlier can still go out.
            e.printStackTrace();
        }

        return send();
    }

    static boolean send() {
        DbUtils db = AppLogDBInstance.get();
        try {
            if (!NetworkUtil.isNetworkAvailable(Container.getContext())) {
                return false;
            }
            // Wi-Fi allows 20 rows per batch and other networks 2.
            int limit = NetworkUtil.isNetworkWIFI(Container.getContext()) ? 20 : 2;
            List<AppLog> logs = db.findAll(Selector.from(AppLog.class).limit(limit));

            // Returns false when there is nothing stored, so the caller cannot tell an empty queue
            // from a failed upload.
            if (Arrays.isEmpty(logs)) {
                return false;
            }
            // stored timestamps are sent as seconds elapsed since then
            for (AppLog log : logs) {
                // Example: a stored actionTime of 1,000,000 with a clock of 1,125,000 gives
                // (125,000) / 1000 = "125".
                log.setActionTime("" + (System.currentTimeMillis() - Long.parseLong(log.getActionTime())) / 1000L);
                log.setLocateTime("" + (System.currentTimeMillis() - Long.parseLong(log.getLocateTime())) / 1000L);
            }

            // If the response is not ok, the rows stay in the database for the next flush. Any
            // exception, including a parse error or a network error, lands in the catch and gives
            // false.
            if (JavaApi.getLogClient().appLog(Json.toJson(logs)).isOk()) {
                db.deleteAll(logs);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void sendInstalledPackageAsyn(final String actionId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> installedApps = AppUtil.getInstalledPackage(Container.getContext());
                int appSize = Container.getPreference().getInt("app_size", 0);
                long lastSendTime = Container.getPreference().getLong("send_time", 0L);
                // Sends when the package count changed or when more than six hours have passed
                // since the last recorded send. Because send_time defaults to 0, the first run
                // always sends.
                if (installedApps.size() != appSize || System.currentTimeMillis() - lastSendTime > SIX_HOUR) {
                    if (send(new AppLog(actionId, Json.toJson(installedApps)))) {
                        // Both preference values are written only after a successful upload, so a
                        // failed upload is retried on the next call.
                        Container.getPreference().edit().putInt("app_size", installedApps.size()).commit();
                        Container.getPreference().edit().putLong("send_time", System.currentTimeMillis()).commit();
                    }
                }
                // These checks run on every call, whether or not anything was uploaded.
                AutoTakeOrderApps.checkInstalledApps(installedApps);
                ConflictApps.checkInstalledApps(installedApps);
            }
        });
    }

    public static void sendMockLocationLog() {
        LocationUtil.sendLocationLog(Container.getContext());
    }

    public static void sendAsyn(final String actionID, final String message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppLog appLog = new AppLog(actionID, message);
                AppLogClient.send(appLog);
            }
        });
    }

    public static void sendAsyn() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogClient.send();
            }
        });
    }

}
