package com.brinetor.mobile.wom.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.wom.db.pojos.DataMap;
import com.brinetor.mobile.wom.hb.WifiDataBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据访问层：详单、WLAN登录记录和单值缓存(DataMap)三张表
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "wom_data.db";

    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper helper = null;

    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    private RuntimeExceptionDao<DetialDataBean, Integer> detialDataRuntimeDao = null;
    private RuntimeExceptionDao<WifiDataBean, Integer> wifiRuntimeDao = null;
    private RuntimeExceptionDao<DataMap, Integer> dataMapRuntimeDao = null;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.detialdata_config);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DetialDataBean.class);
            TableUtils.createTable(connectionSource, WifiDataBean.class);
            TableUtils.createTable(connectionSource, DataMap.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, DetialDataBean.class, true);
            TableUtils.dropTable(connectionSource, WifiDataBean.class, true);
            TableUtils.dropTable(connectionSource, DataMap.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    public RuntimeExceptionDao<DetialDataBean, Integer> getDetialDataRuntimeDao() {
        if (detialDataRuntimeDao == null) {
            detialDataRuntimeDao = getRuntimeExceptionDao(DetialDataBean.class);
        }
        return detialDataRuntimeDao;
    }

    public RuntimeExceptionDao<WifiDataBean, Integer> getWifiRuntimeDao() {
        if (wifiRuntimeDao == null) {
            wifiRuntimeDao = getRuntimeExceptionDao(WifiDataBean.class);
        }
        return wifiRuntimeDao;
    }

    public RuntimeExceptionDao<DataMap, Integer> getDataMapRuntimeDao() {
        if (dataMapRuntimeDao == null) {
            dataMapRuntimeDao = getRuntimeExceptionDao(DataMap.class);
        }
        return dataMapRuntimeDao;
    }

    /**
     * 引用计数归零时才真正关闭
     */
    @Override
    public void close() {
        synchronized (DatabaseHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                detialDataRuntimeDao = null;
                wifiRuntimeDao = null;
                dataMapRuntimeDao = null;
                helper = null;
            }
        }
    }
}
