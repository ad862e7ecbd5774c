package com.velvafen.mobile.library.applog.v3;

import android.content.SharedPreferences;

import com.velvafen.mobile.library.applog.db.AppLog;
import com.velvafen.mobile.library.http.JavaApi;
import com.velvafen.mobile.library.http.Json;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.NetworkUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base class for the log senders. Each instance owns its own database, a row counter and a
 * single-thread executor. setAction saves a record on that executor, increments logCount and calls
 * the subclass's checkSend, which decides whether to call send. send uploads one batch sized by
 * network type and deletes it on an ok response. Every instance uses the same preference file and
 * key for the last send time, so each write there replaces the others, while each object keeps its
 * own in-memory copy read at construction.
 */
public abstract class Sender {
    public static final int DEFAULT_MAX_WIFI_SEND_COUNT = 50;
    public static final int DEFAULT_MAX_MOBILE_SEND_COUNT = 20;

    protected abstract void checkSend();

    DbUtils db;
    /**
     * Mirrors the number of stored rows. It is incremented after each successful save and reduced
     * after each accepted upload.
     */
    long logCount;

    private int maxWifiCount;
    private int maxMobileCount;

    private final String PREF_LAST_SEND_TIME = "pref_last_send_time";

    private SharedPreferences preferences;
    private long lastSendTime;

    private Executor executor = Executors.newSingleThreadExecutor();

    Sender(String dbName, int maxWifiSendCount, int maxMobileSendCount) {
        preferences = Container.getPreference("log_last_send_time");

        db = DbUtils.create(Container.getContext(), dbName);
        this.maxWifiCount = maxWifiSendCount;
        this.maxMobileCount = maxMobileSendCount;

        // If counting fails, logCount stays 0 and the stored last send time is never read, because
        // that read comes after the count inside the same try.
        try {
            logCount = db.count(AppLog.class);
            lastSendTime = preferences.getLong(PREF_LAST_SEND_TIME, 0);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setAction(final String actionId, final String actionData) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppLog appLog = new AppLog(actionId, actionData);
                try {
                    db.save(appLog);
                    // Counted only after the save succeeds, so a failed save neither changes the
                    // counter nor triggers checkSend.
                    logCount++;

                    DevUtil.d("zqt-web-count", logCount + "");

                    // Runs on this sender's executor thread, so a send started from here is
                    // serialised with later saves.
                    checkSend();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected long getLogCount() {
        return logCount;
    }

    protected long getLastSendTime() {
        return lastSendTime;
    }

    protected void send() {
        // Batch size comes from the limits passed to the constructor.
        int maxSendCount = NetworkUtil.isNetworkWIFI(Container.getContext())
                ? maxWifiCount : maxMobileCount;
        DevUtil.d("zqt-web-send", maxSendCount + "-" + NetworkUtil.isNetworkAvailable(Container.getContext()));
        // With no network, nothing is read and lastSendTime is left unchanged.
        if (NetworkUtil.isNetworkAvailable(Container.getContext())) {
            try {

                List<AppLog> logs = db.findAll(Selector.from(AppLog.class).limit(maxSendCount));

                if (!Arrays.isEmpty(logs)) {

                    DevUtil.d("zqt-web-send", logs.size());

                    // stored timestamps are sent as seconds elapsed since then
                    for (AppLog log : logs) {
                        log.setActionTime(""
                                + (System.currentTimeMillis() - Long.parseLong(log.getActionTime())) / 1000L);
                        log.setLocateTime(""
                                + (System.currentTimeMillis() - Long.parseLong(log.getLocateTime())) / 1000L);
                    }

                    if (JavaApi.getLogClient().appLog(Json.toJson(logs)).isOk()) {
                        db.deleteAll(logs);
                        // Example: 12 counted rows with 10 uploaded leaves logCount at 2.
                        logCount -= logs.size();

                        DevUtil.d("zqt-web", logs.size() + "-" + Json.toJson(logs));
                    }
                }

                // Updated after every attempt made while online, even when the batch was empty or
                // the upload was refused. It is skipped only if an exception jumps to the catch.
                lastSendTime = System.currentTimeMillis();
                preferences.edit().putLong(PREF_LAST_SEND_TIME, lastSendTime).commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
