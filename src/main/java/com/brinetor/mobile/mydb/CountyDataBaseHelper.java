/*
 * Gives the app one shared ORMLite helper for the county.db SQLite database, which holds a
 * CountyUnit table. getHelper hands out a single static instance and increments a usage counter.
 * close decrements the counter and, when it hits zero, drops the static instance and cached DAO
 * and closes the connection. Because of this, each getHelper must be balanced by one close. The
 * static lookups balance themselves and return null on failure. The instance methods use a lazily
 * built DAO whose SQL failures surface as runtime exceptions.
 */
package com.brinetor.mobile.mydb;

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

public class CountyDataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = CountyDataBaseHelper.class.getSimpleName();
    /**
     * Outstanding getHelper calls that have not yet been closed; the helper is freed when this
     * returns to zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static CountyDataBaseHelper helper = null;
    private static String DATABASE_NAME = "county.db";
    /**
     * A change here runs onUpgrade on existing installs, which discards every stored county.
     */
    private static int DATABASE_VERSION = 3;
    private RuntimeExceptionDao<CountyUnit, Integer> countyDao = null;

    public CountyDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized on the class, matching the lock in close. Example: helper absent, counter 0 →
     * creates instance, counter 1.
     */
    public static synchronized CountyDataBaseHelper getHelper(Context context) {
        if (helper == null)
            helper = new CountyDataBaseHelper(context);
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Any exception is logged and null is returned. The finally block closes only when getHelper
     * succeeded, keeping the counter balanced.
     */
    public static List<CountyUnit> queryAllCounties(Context context) {
        List<CountyUnit> rtn = null;
        CountyDataBaseHelper dbHelper = null;
        try {
            dbHelper = getHelper(context);
            rtn = dbHelper.getCountyDao().queryForAll();
        } catch (Exception ex) {
            MLog.e(TAG, ex.getLocalizedMessage(), ex);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return rtn;
    }

    /**
     * Errors are not caught here, and the caller must close the helper it obtained.
     */
    public List<CountyUnit> queryAllCounties() {
        return getCountyDao().queryForAll();
    }

    public CountyUnit queryCountyById(int id) {
        return getCountyDao().queryForId(id);
    }

    /**
     * Follows the same get, query, close pattern as queryAllCounties, returning null on failure.
     */
    public static List<CountyUnit> queryCountiesByCityId(Context context, int cityId) {
        List<CountyUnit> rtn = null;
        CountyDataBaseHelper dbHelper = null;
        try {
            dbHelper = getHelper(context);
            // Returns the counties whose citid column equals the given city id.
            rtn = dbHelper.getCountyDao().queryForEq("citid", cityId);
        } catch (Exception ex) {
            MLog.e(TAG, ex.getLocalizedMessage(), ex);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return rtn;
    }

    /**
     * Built on first use and reset to null in close, so it is rebuilt after the helper is
     * reopened.
     */
    public RuntimeExceptionDao<CountyUnit, Integer> getCountyDao() {
        if (countyDao == null)
            countyDao = getRuntimeExceptionDao(CountyUnit.class);
        return countyDao;
    }

    /**
     * Failures are logged only; the caller gets no signal that the insert failed.
     */
    public void saveCountyUnit(CountyUnit county) {
        try {
            getCountyDao().create(county);
        } catch (Exception ex) {
            MLog.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(CountyDataBaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, CountyUnit.class);
        } catch (SQLException e) {
            Log.e(CountyDataBaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Whenever the stored version differs, the table is dropped (errors ignored) and rebuilt
        // empty, so data does not survive.
        if (newVersion != oldVersion) {
            try {
                Log.i(CountyDataBaseHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, CountyUnit.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (SQLException e) {
                Log.e(CountyDataBaseHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
    }

    public void clearCounties() {
        // The table name comes from the lowercased simple class name, "countyunit", and must match
        // the name ORMLite created.
        getCountyDao().executeRaw("delete from " + CountyUnit.class.getSimpleName().toLowerCase(Locale.getDefault()));
    }

    public void setCountyAmount(int amount) {
        // Writes 0 into amount for all rows; the argument does not affect the statement.
        getCountyDao().executeRaw("update " + CountyUnit.class.getSimpleName().toLowerCase(Locale.getDefault()) + " set amount=0");
    }

    @Override
    public void close() {
        synchronized (CountyDataBaseHelper.class) {
            // Only the close that brings the count to zero tears down the shared state; earlier
            // closes leave the helper usable.
            if (usageCounter.decrementAndGet() == 0) {
                helper = null;
                countyDao = null;
                super.close();
            }
        }
    }
}
