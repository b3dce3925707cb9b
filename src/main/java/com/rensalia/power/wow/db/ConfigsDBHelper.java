/*
 * Keeps one shared ORMLite SQLite helper for a database file named configs.db in a wow/db folder
 * on external storage, with tables for ModelData and ConfigsData. Callers get it through
 * getHelper, which makes the folder and the instance on first use and counts each call. Each call
 * must be matched by one close, and the connection is closed and the cached DAOs dropped only when
 * that count falls back to zero. DAOs are built on first request and then kept on the instance. A
 * version change drops both tables and recreates them empty, so rows are not carried across
 * versions.
 */
package com.rensalia.power.wow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.ModelData;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigsDBHelper  extends OrmLiteSqliteOpenHelper{
	
	private static final String DATABASE_NAME = "configs.db";
	/**
	 * Raising this value makes onUpgrade run on the next open, which drops and recreates both
	 * tables and loses their rows.
	 */
	private static final int DATABASE_VERSION = 2;
	
	/**
	 * Counts getHelper calls not yet matched by close; read and changed only while the class lock
	 * is held, together with helper.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static ConfigsDBHelper helper = null;

	private Dao<ModelData, Integer> modelDao = null;
	private RuntimeExceptionDao<ModelData, Integer> modelRuntimeDao = null;
	
    private Dao<ConfigsData, Integer> configsDao = null;
    private RuntimeExceptionDao<ConfigsData, Integer> configsRuntimeDao = null;
    
    /**
     * The path is absolute and built from the external storage root, so the file lives outside
     * app-private storage; its folder must exist before the database is opened, and getHelper
     * makes sure of that.
     */
    public ConfigsDBHelper(Context context) {
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db"+File.separator+ DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Same file path, but also passes the raw resource id of an ORMLite table config file to the
     * superclass.
     */
    public ConfigsDBHelper(Context context, int configFileId) {
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db"+File.separator+ DATABASE_NAME, null, DATABASE_VERSION,
                configFileId);
    }
	/**
	 * Get the helper, possibly constructing it if necessary. For each call to this method, there should be 1 and only 1
	 * call to {@link #close()}.
	 */
	public synchronized static ConfigsDBHelper getHelper(Context context) {
		// The folder is checked on every call, not only when the instance is first built.
		File dbFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db");
		if(!dbFolder.exists()){
			dbFolder.mkdirs();
		}
        if (helper == null) {
            // Finds a raw resource named configs_config by name; getIdentifier returns 0 when none
            // is packaged, and that picks the constructor without a config file.
            int resId = context.getResources().getIdentifier("configs_config", "raw", context.getPackageName());
            if (resId != 0) {
            	helper = new ConfigsDBHelper(context, resId);
            } else {
            	helper = new ConfigsDBHelper(context);
            }
        }
        // Counted on every call, even when an existing instance is reused; two callers raise the
        // count to 2, and the connection stays open until both have called close.
        usageCounter.incrementAndGet();
        return helper;
    }
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        // Both tables are created in one pass; the checked SQLException is rethrown unchecked
        // because this override cannot declare it.
        try {
            Log.d(ConfigsDBHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, ModelData.class);
            TableUtils.createTable(connectionSource, ConfigsData.class);
        } catch (SQLException e){
            Log.e(HeartDBHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The drops pass true to ignore errors, so a missing table does not stop the upgrade
        // before onCreate rebuilds both tables.
        if (newVersion != oldVersion) {
            try {
                Log.d(HeartDBHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, ModelData.class, true);
                TableUtils.dropTable(connectionSource, ConfigsData.class, true);
                // after we drop the old databases, we create the new ones
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                Log.e(HeartDBHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
		
	}
	
	 /**
	  * Builds the DAO on first use and returns the same one afterwards; failures from getDao reach
	  * the caller as SQLException.
	  */
	 public Dao<ModelData, Integer> getModelDao() throws SQLException {
        if (modelDao == null) {
            modelDao = getDao(ModelData.class);
        }
        return modelDao;
    }

    /**
     * Cached like getModelDao, but this DAO wraps SQLException in a RuntimeException, so callers
     * need no checked handling.
     */
    public RuntimeExceptionDao<ModelData, Integer> getModelRuntimeDao() {
        if (modelRuntimeDao == null) {
            modelRuntimeDao = getRuntimeExceptionDao(ModelData.class);
        }
        return modelRuntimeDao;
    }
    
    public Dao<ConfigsData, Integer> getConfigsDao() throws SQLException {
        if (configsDao == null) {
            configsDao = getDao(ConfigsData.class);
        }
        return configsDao;
    }

    public RuntimeExceptionDao<ConfigsData, Integer> getConfigsRuntimeDao() {
        if (configsRuntimeDao == null) {
            configsRuntimeDao = getRuntimeExceptionDao(ConfigsData.class);
        }
        return configsRuntimeDao;
    }

    @Override
    public void close() {
        // Takes the same class lock as getHelper, so a release cannot run between another caller's
        // check and increment.
        synchronized (ConfigsDBHelper.class) {
            // Only the last release clears the cached DAOs and the shared instance, so the next
            // getHelper builds a new one. With a count of 1 the decrement gives 0 and the cleanup
            // runs; setting the count back to 0 keeps it from staying negative after extra close
            // calls.
            if (usageCounter.decrementAndGet() <= 0) {
                modelDao = null;
            	modelRuntimeDao = null;
                configsDao = null;
                configsRuntimeDao = null;
            	helper = null;
                usageCounter.set(0);
                super.close();
            }
        }
    }
}
