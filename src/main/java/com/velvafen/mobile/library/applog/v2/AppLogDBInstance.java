/*
 * Opens the xUtils database app_log_v2.db lazily and returns the same instance to every caller.
 */
package com.velvafen.mobile.library.applog.v2;

import com.lidroid.xutils.DbUtils;
import com.pelbeza.commons.tools.Container;

/**
 * The database that queues the logs of AppLogClient, opened on first use.
 */
public class AppLogDBInstance {
    private static DbUtils db;

    /**
     * synchronized so that two threads using it for the first time cannot create two DbUtils.
     * Container.init must have run before this.
     */
    public static synchronized DbUtils get() {
        if (db == null) {
            db = DbUtils.create(Container.getContext(), "app_log_v2.db");
        }
        return db;
    }
}
