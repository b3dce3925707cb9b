/*
 * Keeps an ORMLite SQLite database of HbUnit rows, each holding a code and a comma-separated time
 * log that addTimeLog extends. getHelper hands out one shared helper and counts its callers. close
 * releases the helper only when that count returns to zero, so every getHelper call needs exactly
 * one close. The static incrementCount and queryAllHbUnit each wrap one acquire, use and release
 * cycle and log errors instead of throwing.
 */
package com.brinetor.mobile.wom.hb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class HbDataBaseHelper extends OrmLiteSqliteOpenHelper {
    private final static String TAG = HbDataBaseHelper.class.getSimpleName();

    /**
     * getHelper and close both lock HbDataBaseHelper.class, so the final close cannot interleave
     * with a getHelper that would hand out the instance being closed.
     */
    private final static AtomicInteger usageCounter = new AtomicInteger(0);
    private static HbDataBaseHelper helper = null;

    private static String DATABASE_NAME = "hb_db02.db";
    /**
     * Changing this version makes onUpgrade drop and recreate the table, discarding stored rows.
     */
    private static int DATABASE_VERSION = 2;

    private RuntimeExceptionDao<HbUnit, Integer> hbUnitRuntimeDao = null;

    private HbDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized HbDataBaseHelper getHelper(Context context) {
        if (helper == null) {
            helper = new HbDataBaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    public static void incrementCount(Context context, String hbCode) {
        HbDataBaseHelper helper = null;
        try {
            helper = HbDataBaseHelper.getHelper(context);
            helper.incrementCount(hbCode);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            // close runs only if getHelper succeeded, which keeps the count balanced; a failure
            // inside incrementCount still releases the helper.
            if (null != helper) {
                helper.close();
            }
        }
    }

    public static List<HbUnit> queryAllHbUnit(Context context) {
        HbDataBaseHelper helper = null;
        List<HbUnit> result = null;
        try {
            helper = HbDataBaseHelper.getHelper(context);
            result = helper.getHbUnitRuntimeDao().queryForAll();
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (null != helper) {
                helper.close();
            }
        }
        // This is null when the query threw, because the error is only logged.
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(HbDataBaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, HbUnit.class);
        } catch (SQLException e) {
            Log.e(HbDataBaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
        // Any version change drops the table, with true ignoring errors if it is absent, and
        // onCreate then rebuilds it empty; old rows are not migrated.
        if (newVer != oldVer) {
            try {
                Log.i(HbDataBaseHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, HbUnit.class, true);
                // after we drop the old databases, we create the new ones
                onCreate(db, connectionSource);
            } catch (SQLException e) {
                Log.e(HbDataBaseHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
    }

    public RuntimeExceptionDao<HbUnit, Integer> getHbUnitRuntimeDao() {
        // The DAO is created lazily and cached until the final close clears it, so a reopened
        // helper builds a new one.
        if (null == hbUnitRuntimeDao) {
            hbUnitRuntimeDao = getRuntimeExceptionDao(HbUnit.class);
        }
        return hbUnitRuntimeDao;
    }

    public List<HbUnit> queryAllHbUnit() {
        return getHbUnitRuntimeDao().queryForAll();
    }

    public void incrementCount(String hbCode) {
        addTimeLog(hbCode);
    }

    public void addTimeLog(String hbCode) {
        HbUnit hbUnit = null;
        try {
            // This finds the first row whose code column equals hbCode; if the lookup throws, the
            // error is logged and handled as no match, so a new row is built below.
            QueryBuilder<HbUnit, ?> builder = getHbUnitRuntimeDao().queryBuilder();
            builder.where().eq("code", hbCode);
            PreparedQuery<HbUnit> preparedQuery = builder.prepare();
            hbUnit = getHbUnitRuntimeDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        String timeLog = StringUtils.timeMillisToString(0, "yyyyMMddHHmmss");
        if (null == hbUnit) {
            hbUnit = new HbUnit();
            hbUnit.setCode(hbCode);
        } else {// 不为空
            // For an existing row the new stamp goes after a comma, so a log "t1" becomes "t1,t2";
            // a new row starts with the stamp alone.
            timeLog = new StringBuilder().append(hbUnit.getTimeLog()).append(",").append(timeLog).toString();
        }
        hbUnit.setTimeLog(timeLog);

        getHbUnitRuntimeDao().createOrUpdate(hbUnit);
    }

    public void clearHbUnit() {
        // Deletes every row from the table named by the lower-cased simple class name, then resets
        // that table's sqlite_sequence counter so AUTOINCREMENT ids, if the table uses them, start
        // again from 1.
        getHbUnitRuntimeDao().executeRaw("delete from " + HbUnit.class.getSimpleName().toLowerCase(Locale.getDefault()));
        getHbUnitRuntimeDao().executeRaw("update sqlite_sequence set seq=0 where name='" + HbUnit.class.getSimpleName().toLowerCase(Locale.getDefault()) + "'");
    }

    public void setHbUnitAmount(int value) {
        getHbUnitRuntimeDao().executeRaw("update " + HbUnit.class.getSimpleName().toLowerCase(Locale.getDefault()) + " set amount=0");
    }

    @Override
    public void close() {
        synchronized (HbDataBaseHelper.class) {
            // Earlier closes only decrement the count; clearing helper makes the next getHelper
            // build a new instance.
            if (usageCounter.decrementAndGet() == 0) {
                helper = null;
                hbUnitRuntimeDao = null;
                super.close();
            }
        }
    }
}
