/*
 * Stores user-activity data in an SQLite database through ORMLite, in three tables: timestamp
 * lists per code (ActiveTimeRecord), accumulated counts per task and bcode (ActiveCountRecord),
 * and a last time per task (TaskLastTime). getHelper hands out one shared helper and increments a
 * usage counter. Each static entry point takes the helper, works through a lazily cached
 * RuntimeExceptionDao, and calls close in a finally block, so the database is really closed only
 * when the counter returns to zero. The static wrappers log exceptions and return null, 0 or
 * nothing instead of throwing. The private instance methods do the query, read-modify-write or raw
 * SQL work.
 */
package com.brinetor.mobile.flow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.util.log.MLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActiveDataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = ActiveDataBaseHelper.class.getSimpleName();

    /**
     * Number of getHelper calls not yet matched by close; close releases the shared instance when
     * this drops to zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * Shared instance, reset to null by the last close so that the next getHelper builds a fresh
     * helper.
     */
    private static ActiveDataBaseHelper dbHelper = null;

    private static String DATABASE_NAME = "active.db";

    /**
     * Any change to this value makes onUpgrade drop and recreate all three tables, discarding
     * their rows.
     */
    private static int DATABASE_VERSION = 2;

    /**
     * DAOs are created on first use and cached on the instance; the getters are not synchronized.
     */
    private RuntimeExceptionDao<ActiveCountRecord, Integer> activeCountRuntimeDao = null;

    private RuntimeExceptionDao<ActiveTimeRecord, Integer> activeTimeRuntimeDao = null;

    private RuntimeExceptionDao<TaskLastTime, Integer> taskLastTimeRuntimeDao = null;

    ActiveDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Holds the same class lock as close, so creating or reusing the instance and counting the use
     * cannot interleave with a release. Every call must be paired with exactly one close; for
     * example, two callers bring the counter to 2, the first close brings it to 1 and nothing is
     * closed, and the second close brings it to 0 and closes the database.
     */
    public static synchronized ActiveDataBaseHelper getHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new ActiveDataBaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failed table creation is rethrown unchecked, so opening the database fails rather than
        // continuing with missing tables.
        try {
            Log.i(TAG, "onCreate");
            TableUtils.createTable(connectionSource, ActiveCountRecord.class);
            TableUtils.createTable(connectionSource, ActiveTimeRecord.class);
            TableUtils.createTable(connectionSource, TaskLastTime.class);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Does not migrate data. Any version difference drops the three tables, skipping missing
        // ones because of the true flag, and rebuilds them through onCreate.
        if (newVersion != oldVersion) {
            try {
                Log.i(TAG, "onUpgrade");
                TableUtils.dropTable(connectionSource, ActiveCountRecord.class, true);
                TableUtils.dropTable(connectionSource, ActiveTimeRecord.class, true);
                TableUtils.dropTable(connectionSource, TaskLastTime.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (SQLException e) {
                Log.e(TAG, "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
    }

    public RuntimeExceptionDao<ActiveCountRecord, Integer> getActiveCountRuntimeDao() {
        if (activeCountRuntimeDao == null) {
            activeCountRuntimeDao = getRuntimeExceptionDao(ActiveCountRecord.class);
        }
        return activeCountRuntimeDao;
    }

    public RuntimeExceptionDao<ActiveTimeRecord, Integer> getActiveTimeRuntimeDao() {
        if (activeTimeRuntimeDao == null) {
            activeTimeRuntimeDao = getRuntimeExceptionDao(ActiveTimeRecord.class);
        }
        return activeTimeRuntimeDao;
    }

    public RuntimeExceptionDao<TaskLastTime, Integer> getTaskLastTimeRuntimeDao() {
        if (taskLastTimeRuntimeDao == null) {
            taskLastTimeRuntimeDao = getRuntimeExceptionDao(TaskLastTime.class);
        }
        return taskLastTimeRuntimeDao;
    }

    @Override
    public void close() {
        synchronized (ActiveDataBaseHelper.class) {
            // Only the holder that brings the counter to zero clears the shared reference and
            // closes the underlying connection; earlier calls just decrement the counter.
            if (usageCounter.decrementAndGet() == 0) {
                dbHelper = null;
                activeCountRuntimeDao = null;
                activeTimeRuntimeDao = null;
                super.close();
            }
        }
    }

    /**
     * Pattern shared by the static wrappers below: take the shared helper, do one operation, log
     * any exception, and always release the helper in finally.
     */
    public static void recordLastActiveTime(Context context, String tid, long lastTime) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            helper.recordLastActiveTime(tid, lastTime);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Upsert keyed by tid. The first matching row is reused, otherwise a new one is built, and
     * createOrUpdate then either updates the existing row or inserts the new one.
     */
    private void recordLastActiveTime(String tid, long lastTime) {
        TaskLastTime last = null;
        List<TaskLastTime> records = getTaskLastTimeRuntimeDao().queryForEq("tid", tid);
        if (records != null && records.size() > 0) {
            last = records.get(0);
        } else {
            last = new TaskLastTime();
        }
        last.setTid(tid);
        last.setLastTime(lastTime);
        getTaskLastTimeRuntimeDao().createOrUpdate(last);
    }

    public static long queryTaskLastTime(Context context, String tid) {
        ActiveDataBaseHelper helper = null;
        // Stays 0 when no row matches tid or when the lookup throws.
        long lasttime = 0l;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            List<TaskLastTime> records = helper.getTaskLastTimeRuntimeDao().queryForEq("tid", tid);
            if (records != null && records.size() > 0) {
                lasttime = records.get(0).getLastTime();
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return lasttime;
    }

    /**
     * Appends the current time to the record for this code, creating the record if it does not
     * exist yet.
     */
    public static void addActiveTime(Context context, String code) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            helper.addActiveTime(code);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    public static void addActiveCount(Context context, String tid, String bcode, int count) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            helper.addActiveCount(tid, bcode, count);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Returns null instead of an empty list if the query throws.
     */
    public static List<ActiveTimeRecord> queryAllActiveTimeRecord(Context context) {
        List<ActiveTimeRecord> records = null;
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            records = helper.getActiveTimeRuntimeDao().queryForAll();
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return records;
    }

    public static ActiveTimeRecord queryActiveTimeRecord(Context context, String code) {
        ActiveTimeRecord record = null;
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            record = helper.queryActiveTimeRecord(code);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return record;
    }

    public static List<ActiveCountRecord> queryAllActiveCountRecord(Context context) {
        ActiveDataBaseHelper helper = null;
        List<ActiveCountRecord> records = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            QueryBuilder<ActiveCountRecord, ?> builder =
                    helper.getActiveCountRuntimeDao().queryBuilder();
            // Sorts by tid in descending order so that all rows of one tid come out adjacent,
            // which is what the grouping in getAllTaskCount depends on.
            builder.orderBy("tid", false);
            PreparedQuery<ActiveCountRecord> prepare = builder.prepare();
            records = helper.getActiveCountRuntimeDao().query(prepare);
        } catch (SQLException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return records;
    }

    public static List<ActiveCountRecord> queryActiveCountByTid(Context context, String tid) {
        ActiveDataBaseHelper helper = null;
        List<ActiveCountRecord> records = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            records = helper.getActiveCountRuntimeDao().queryForEq("tid", tid);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return records;
    }

    public static void updateActiveTime(Context context, ActiveTimeRecord activeTimeRecord) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            // Updates by the record's id, so the record must already exist in the table, for
            // example one returned by queryActiveTimeRecord.
            helper.getActiveTimeRuntimeDao().update(activeTimeRecord);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    public static void clearActiveTime(Context context) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            helper.clearActiveTime();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    public static void clearActiveCount(Context context) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            helper.clearActiveCount();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Removes time and count rows whose timestamps are strictly older than lastTime.
     */
    public static void deleteExpireActiveData(Context context, long lastTime) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            helper.deleteExpireActiveData(lastTime);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    public void deleteExpireActiveData(long lastTime) {
        // Builds the table name from the lower-cased simple class name, which must match the
        // mapped table name. With lastTime 1000, a row with lastRecordTime 999 is deleted and one
        // with 1000 is kept.
        getActiveTimeRuntimeDao().executeRaw(
                "delete from " + ActiveTimeRecord.class.getSimpleName().toLowerCase(Locale.getDefault())
                        + " where lastRecordTime<" + lastTime);
        getActiveCountRuntimeDao().executeRaw(
                "delete from " + ActiveCountRecord.class.getSimpleName().toLowerCase(Locale.getDefault())
                        + " where lastComputeTime<" + lastTime);
    }

    /**
     * Returns the first row whose code matches, or null when none does.
     */
    private ActiveTimeRecord queryActiveTimeRecord(String code) {
        ActiveTimeRecord record = null;
        List<ActiveTimeRecord> records = getActiveTimeRuntimeDao().queryForEq("code", code);
        if (records != null && records.size() > 0) {
            record = records.get(0);
        }
        return record;
    }

    private void addActiveTime(String code) {
        ActiveTimeRecord record = queryActiveTimeRecord(code);
        if (record == null) {
            record = new ActiveTimeRecord();
            record.setCode(code);
        }
        // The timestamp is taken here, so the appended time is when the row is written rather than
        // when the activity happened.
        long currentTime = System.currentTimeMillis();
        record.append(currentTime);
        getActiveTimeRuntimeDao().createOrUpdate(record);
    }

    /**
     * Deletes every row, then sets the table's sqlite_sequence entry to 0 so AUTOINCREMENT ids
     * start from 1 again.
     */
    public void clearActiveTime() {
        getActiveTimeRuntimeDao().executeRaw(
                "delete from " + ActiveTimeRecord.class.getSimpleName().toLowerCase(Locale.getDefault()));
        getActiveTimeRuntimeDao()
                .executeRaw(
                        "update sqlite_sequence set seq=0 where name='"
                                + ActiveTimeRecord.class.getSimpleName().toLowerCase(Locale.getDefault()) + "'");

    }

    /**
     * Looks up the row by both tid and bcode together, so the same bcode under two tasks is kept
     * as two separate rows.
     */
    private void addActiveCount(String tid, String bcode, int count) {
        ActiveCountRecord record = null;
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("tid", tid);
        conditions.put("bcode", bcode);
        List<ActiveCountRecord> records = getActiveCountRuntimeDao().queryForFieldValues(conditions);
        if (records != null && records.size() > 0) {
            record = records.get(0);
        }
        if (record == null) {
            record = new ActiveCountRecord();
            record.setTid(tid);
            record.setBcode(bcode);
        }
        // Adds to the stored total rather than replacing it; for example, a stored count of 3 plus
        // count 2 gives 5. A new record starts from its default count.
        int newCount = record.getCount() + count;
        record.setCount(newCount);
        record.setLastTime(System.currentTimeMillis());
        getActiveCountRuntimeDao().createOrUpdate(record);
    }

    public void clearActiveCount() {
        getActiveCountRuntimeDao().executeRaw(
                "delete from " + ActiveCountRecord.class.getSimpleName().toLowerCase(Locale.getDefault()));
        getActiveCountRuntimeDao().executeRaw(
                "update sqlite_sequence set seq=0 where name='"
                        + ActiveCountRecord.class.getSimpleName().toLowerCase(Locale.getDefault()) + "'");
    }

    /**
     * All three clears run in one try block, so if one of them throws, the clears after it are
     * skipped.
     */
    public static void clearAllRecord(Context context) {
        ActiveDataBaseHelper helper = null;
        try {
            helper = ActiveDataBaseHelper.getHelper(context);
            helper.clearActiveTime();
            helper.clearTaskLastTime();
            helper.clearActiveCount();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Same delete-and-reset-sequence steps as the other clear methods, applied to the TaskLastTime
     * table.
     */
    private void clearTaskLastTime() {
        getTaskLastTimeRuntimeDao().executeRaw(
                "delete from " + TaskLastTime.class.getSimpleName().toLowerCase(Locale.getDefault()));
        getTaskLastTimeRuntimeDao().executeRaw(
                "update sqlite_sequence set seq=0 where name='"
                        + TaskLastTime.class.getSimpleName().toLowerCase(Locale.getDefault()) + "'");

    }

}
