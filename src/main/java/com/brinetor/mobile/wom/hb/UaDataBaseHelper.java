/*
 * Manages an ORMLite SQLite database of UserAction rows through one shared, reference-counted
 * helper. getHelper creates the instance once and counts every caller, and close releases it only
 * when the count drops to zero, so each getHelper call needs one matching close. Callers save
 * actions, read them all back, or clear the table.
 */
package com.brinetor.mobile.wom.hb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class UaDataBaseHelper extends OrmLiteSqliteOpenHelper {
    private final static String TAG = UaDataBaseHelper.class.getSimpleName();

    private final static AtomicInteger usageCounter = new AtomicInteger(0);
    private static UaDataBaseHelper helper = null;

    private static String DATABASE_NAME = "ua_db01.db";
    /**
     * Changing this version makes onUpgrade drop and recreate the UserAction table, losing stored
     * rows.
     */
    private static int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<UserAction, Integer> uaRuntimeDao = null;

    private UaDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized UaDataBaseHelper getHelper(Context context) {
        if (helper == null) {
            helper = new UaDataBaseHelper(context);
        }
        // The count rises on every call, not only when the instance is created, so each caller
        // still owes its own close.
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(UaDataBaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, UserAction.class);
        } catch (SQLException e) {
            Log.e(UaDataBaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
        // true tells the drop to ignore errors if the table is absent; onCreate then creates it
        // empty, and old rows are not migrated.
        if (newVer != oldVer) {
            try {
                Log.i(UaDataBaseHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, UserAction.class, true);
                // after we drop the old databases, we create the new ones
                onCreate(db, connectionSource);
            } catch (SQLException e) {
                Log.e(UaDataBaseHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
    }

    public RuntimeExceptionDao<UserAction, Integer> getUaRuntimeDao() {
        // The DAO is cached after the first call and cleared by the final close, so a reopened
        // helper builds a new one.
        if (null == uaRuntimeDao) {
            uaRuntimeDao = getRuntimeExceptionDao(UserAction.class);
        }
        return uaRuntimeDao;
    }

    public List<UserAction> queryAllUserAction() {
        return getUaRuntimeDao().queryForAll();
    }

    public void saveUserAction(UserAction value) {
        try {
            // Inserts a new action or updates the one with the same id; a failure is only logged,
            // so the caller gets no sign that the save did not happen.
            getUaRuntimeDao().createOrUpdate(value);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    public void clearUserAction() {
        // Deletes all rows from the table named by the lower-cased simple class name, then resets
        // its sqlite_sequence counter so AUTOINCREMENT ids, if the table uses them, restart from
        // 1.
        getUaRuntimeDao().executeRaw("delete from " + UserAction.class.getSimpleName().toLowerCase(Locale.getDefault()));
        getUaRuntimeDao().executeRaw("update sqlite_sequence set seq=0 where name='" + UserAction.class.getSimpleName().toLowerCase(Locale.getDefault()) + "'");
    }

    @Override
    public void close() {
        synchronized (UaDataBaseHelper.class) {
            // Only the last outstanding caller closes the database; both getHelper and this block
            // lock UaDataBaseHelper.class, so the two cannot interleave.
            if (usageCounter.decrementAndGet() == 0) {
                helper = null;
                uaRuntimeDao = null;
                super.close();
            }
        }
    }
}
