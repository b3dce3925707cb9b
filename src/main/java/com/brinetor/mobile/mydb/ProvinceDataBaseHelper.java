/*
 * Gives the app one shared ORMLite helper for the address.db SQLite database, which holds a
 * ProvinceUnit table. getHelper returns a single static instance and counts users, and close frees
 * the helper, DAO and connection once the count falls to zero, so each getHelper needs one close.
 * The static lookups open and close a helper around one query and return null if it fails.
 * queryCitiesByProvinceId reaches into CityDataBaseHelper and pairs that helper's own get and
 * close, leaving this class's counter untouched.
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

public class ProvinceDataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = ProvinceDataBaseHelper.class.getSimpleName();
    /**
     * Tracks open getHelper references; shared by all callers of this class only.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static ProvinceDataBaseHelper helper = null;
    private static String DATABASE_NAME = "address.db";
    /**
     * Bumping this drops and recreates the province table through onUpgrade, losing its rows.
     */
    private static int DATABASE_VERSION = 3;
    private RuntimeExceptionDao<ProvinceUnit, Integer> provinceDao = null;

    public ProvinceDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Class-level lock shared with close keeps the null check, creation and count consistent.
     * Example: counter 1 → second call returns the same instance, counter 2.
     */
    public static synchronized ProvinceDataBaseHelper getHelper(Context context) {
        if (helper == null)
            helper = new ProvinceDataBaseHelper(context);
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Returns null when any step throws; the helper is closed in finally only if it was obtained.
     */
    public static List<ProvinceUnit> queryAllProvinces(Context context) {
        List<ProvinceUnit> rtn = null;
        ProvinceDataBaseHelper dbHelper = null;
        try {
            dbHelper = getHelper(context);
            rtn = dbHelper.getProvinceDao().queryForAll();
        } catch (Exception ex) {
            MLog.e(TAG, ex.getLocalizedMessage(), ex);
        } finally {
            if (dbHelper != null)
                dbHelper.close();
        }
        return rtn;
    }

    /**
     * Caller handles any exception and must close the helper.
     */
    public List<ProvinceUnit> queryAllProvinces() {
        return getProvinceDao().queryForAll();
    }

    public ProvinceUnit queryProvinceById(int proid){
        return getProvinceDao().queryForId(proid);
    }

    /**
     * Queries city.db, not address.db: the city helper is acquired and closed here, so only its
     * counter moves.
     */
    public static List<CityUnit> queryCitiesByProvinceId(Context context, int proid) {
        List<CityUnit> rtn = null;
        CityDataBaseHelper dbHelper = null;
        try {
            dbHelper = CityDataBaseHelper.getHelper(context);
            rtn = dbHelper.getCityDao().queryForEq("proid", proid);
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
     * Lazily created on first access and set back to null in close when the count reaches zero.
     */
    public RuntimeExceptionDao<ProvinceUnit, Integer> getProvinceDao() {
        if (provinceDao == null)
            provinceDao = getRuntimeExceptionDao(ProvinceUnit.class);
        return provinceDao;
    }

    /**
     * Exceptions are logged and suppressed, so a failed insert is silent to the caller.
     */
    public void saveProvinceUnit(ProvinceUnit province) {
        try {
            getProvinceDao().create(province);
        } catch (Exception ex) {
            MLog.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(ProvinceDataBaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, ProvinceUnit.class);
        } catch (SQLException e) {
            Log.e(ProvinceDataBaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any version difference drops the table, ignoring errors, and calls onCreate, which
        // leaves an empty table.
        if (newVersion != oldVersion) {
            try {
                Log.i(ProvinceDataBaseHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, ProvinceUnit.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (SQLException e) {
                Log.e(ProvinceDataBaseHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
    }

    public void clearProvinces() {
        // Depends on the table name being the lowercase simple class name, "provinceunit".
        getProvinceDao().executeRaw("delete from " + ProvinceUnit.class.getSimpleName().toLowerCase(Locale.getDefault()));
    }

    public void setProvinceAmount(int amount) {
        // Every row's amount becomes 0; the parameter is not part of the SQL.
        getProvinceDao().executeRaw("update " + ProvinceUnit.class.getSimpleName().toLowerCase(Locale.getDefault()) + " set amount=0");
    }

    @Override
    public void close() {
        synchronized (ProvinceDataBaseHelper.class) {
            // Example: counter 1 → decrements to 0 → static helper and DAO cleared and connection
            // closed; with counter 3, the helper stays open.
            if (usageCounter.decrementAndGet() == 0) {
                helper = null;
                provinceDao = null;
                super.close();
            }
        }
    }
}
