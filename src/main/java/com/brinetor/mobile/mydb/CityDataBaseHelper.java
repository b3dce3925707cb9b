/*
 * Gives the app one shared ORMLite helper for the city.db SQLite database, which holds a single
 * CityUnit table. getHelper returns the one static instance and counts each caller. close lowers
 * that count and releases the helper, its DAO and the connection only when the count reaches zero,
 * so each getHelper call needs exactly one matching close. The static query methods do that
 * pairing themselves. The instance methods go through a lazily cached DAO that reports SQL errors
 * as runtime exceptions.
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

public class CityDataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = CityDataBaseHelper.class.getSimpleName();
    /**
     * Number of getHelper calls not yet matched by close, shared by every caller of the static
     * helper.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static CityDataBaseHelper helper = null;
    private static String DATABASE_NAME = "city.db";
    /**
     * Raising this makes onUpgrade drop and rebuild the table, so stored cities are lost on
     * upgrade.
     */
    private static int DATABASE_VERSION = 3;
    private RuntimeExceptionDao<CityUnit, Integer> cityDao = null;

    public CityDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Locks on the class, as close does, so creating the helper and releasing it cannot
     * interleave. For example, two getHelper calls followed by one close leave the counter at 1
     * and the same instance alive.
     */
    public static synchronized CityDataBaseHelper getHelper(Context context) {
        if (helper == null)
            helper = new CityDataBaseHelper(context);
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Returns null, not an empty list, if the helper or the query throws. The finally block
     * balances the getHelper call; if getHelper itself throws, dbHelper stays null and nothing was
     * counted, so nothing is closed.
     */
    public static List<CityUnit> queryAllCities(Context context) {
        List<CityUnit> rtn = null;
        CityDataBaseHelper dbHelper = null;
        try {
            dbHelper = getHelper(context);
            rtn = dbHelper.getCityDao().queryForAll();
        } catch (Exception ex) {
            MLog.e(TAG, ex.getLocalizedMessage(), ex);
        } finally {
            if (dbHelper != null)
                dbHelper.close();
        }
        return rtn;
    }

    /**
     * Same pattern as queryAllCities, filtered on the proid column.
     */
    public static List<CityUnit> queryCitiesByProvinceId(Context context, int proid) {
        List<CityUnit> rtn = null;
        CityDataBaseHelper dbHelper = null;
        try {
            dbHelper = getHelper(context);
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
     * Unlike the static variant, errors propagate and the caller owns the matching close.
     */
    public List<CityUnit> queryAllCities() {
        return getCityDao().queryForAll();
    }

    public CityUnit queryCityById(int id) {
        return getCityDao().queryForId(id);
    }

    /**
     * Cached after the first call and cleared by close when the last user releases the helper;
     * callers must hold a counted reference.
     */
    public RuntimeExceptionDao<CityUnit, Integer> getCityDao() {
        if (cityDao == null)
            cityDao = getRuntimeExceptionDao(CityUnit.class);
        return cityDao;
    }

    /**
     * Insert errors are logged and swallowed, so the caller cannot tell whether the row was
     * written.
     */
    public void saveCityUnit(CityUnit city) {
        try {
            getCityDao().create(city);
        } catch (Exception ex) {
            MLog.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(CityDataBaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, CityUnit.class);
        } catch (SQLException e) {
            Log.e(CityDataBaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any differing version drops the table together with its rows and recreates it empty
        // through onCreate.
        if (newVersion != oldVersion) {
            try {
                Log.i(CityDataBaseHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, CityUnit.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (SQLException e) {
                Log.e(CityDataBaseHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
    }

    public void clearCities() {
        // Relies on the table being named by the lowercase simple class name, which gives
        // "cityunit".
        getCityDao().executeRaw("delete from " + CityUnit.class.getSimpleName().toLowerCase(Locale.getDefault()));
    }

    /**
     * Sets amount to 0 on every row, whatever value is passed in.
     */
    public void setCityAmount(int amount) {
        getCityDao().executeRaw("update " + CityUnit.class.getSimpleName().toLowerCase(Locale.getDefault()) + " set amount=0");
    }

    @Override
    public void close() {
        synchronized (CityDataBaseHelper.class) {
            // Releases resources only on the transition to zero. Example: counter 2, close gives 1
            // and keeps everything; a second close gives 0 and frees it.
            if (usageCounter.decrementAndGet() == 0) {
                helper = null;
                cityDao = null;
                super.close();
            }
        }
    }
}
