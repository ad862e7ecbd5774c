/*
 * Saves three AppLog rows through the DbUtils that AppLogDBInstance returns. It reads the first
 * two back and checks their fields, then deletes them and checks that only the third row remains.
 */
package com.velvafen.mobile.library.applog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.velvafen.mobile.library.applog.db.AppLog;
import com.velvafen.mobile.library.applog.v2.AppLogDBInstance;
import com.pelbeza.commons.tools.Container;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLogDbTest {

    @Test
    public void savedLogsAreFoundInOrderAndDeleted() throws Exception {
        Container.init(RuntimeEnvironment.getApplication());
        DbUtils db = AppLogDBInstance.get();
        // The database is static: logs that earlier tests' screens queued may still be in it.
        db.deleteAll(db.findAll(Selector.from(AppLog.class)));
        // Rows are saved with times 1000, 2000 and 3000, in the order that the assertions below
        // expect them back.
        db.save(new AppLog("40001", "[\"a\"]", 1000L));
        // This row's data holds quotes and SQL text; the test expects it back unchanged, and
        // expects the table to answer the later count and query.
        db.save(new AppLog("41001", "'; DROP TABLE app_logs_v2; --", 2000L));
        db.save(new AppLog("41002", "", 3000L));

        // The Selector sets no order, so the assertions rely on the first two saved rows, 40001
        // and 41001, coming back first and in that order.
        List<AppLog> logs = db.findAll(Selector.from(AppLog.class).limit(2));
        assertEquals(2, logs.size());
        assertEquals("40001", logs.get(0).getActionId());
        // The time is saved as the long 1000L and is read back as the string "1000".
        assertEquals("1000", logs.get(0).getActionTime());
        assertEquals("'; DROP TABLE app_logs_v2; --", logs.get(1).getActionData());

        // Only the two rows that were read are deleted, which leaves 41002 as the single row, so
        // the count is 1.
        db.deleteAll(logs);
        assertEquals(1, db.count(AppLog.class));
        assertEquals("41002", ((AppLog) db.findAll(Selector.from(AppLog.class)).get(0)).getActionId());
    }
}
