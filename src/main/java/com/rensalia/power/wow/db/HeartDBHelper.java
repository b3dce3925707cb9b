/*
 * Manages one shared ORMLite helper for heart2.db in the wow/db folder on external storage,
 * holding CellData and HeartData tables. getHelper makes the folder, builds the single instance on
 * first call, and counts every acquisition. close releases one acquisition and tears down the DAOs
 * and connection only at the last one. Callers must therefore pair each getHelper with exactly one
 * close. On any schema version change both tables are dropped and recreated, so existing rows are
 * lost.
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
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.HeartData;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class HeartDBHelper  extends OrmLiteSqliteOpenHelper{
	
	private static final String DATABASE_NAME = "heart2.db";
	/**
	 * A change here sends the next open through onUpgrade, which discards both tables' contents.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Outstanding acquisitions of the shared instance, changed only under the class lock so that
	 * it stays in step with helper.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static HeartDBHelper helper = null;

	private Dao<CellData, Integer> cellDao = null;
	private RuntimeExceptionDao<CellData, Integer> cellRuntimeDao = null;
	
    private Dao<HeartData, Integer> heartDao = null;
    private RuntimeExceptionDao<HeartData, Integer> heartRuntimeDao = null;
     
    public HeartDBHelper(Context context) {
        // The file sits under the external storage root, so getHelper must create the wow/db
        // folder before this helper opens it.
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db"+File.separator+ DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    public HeartDBHelper(Context context, int configFileId) {
        // Same location, plus the id of a raw ORMLite table config resource handed to the
        // superclass.
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db"+File.separator+ DATABASE_NAME, null, DATABASE_VERSION,
                configFileId);
    }
	/**
	 * Get the helper, possibly constructing it if necessary. For each call to this method, there should be 1 and only 1
	 * call to {@link #close()}.
	 */
	public synchronized static HeartDBHelper getHelper(Context context) {
		
		// Runs on every acquisition, so a folder removed while no instance exists is recreated
		// before the next build.
		File dbFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db");
		if(!dbFolder.exists()){
			dbFolder.mkdirs();
		}
        if (helper == null) {
            // The resource is looked up by the name heart_config; a result of 0 means it is not
            // packaged, and the plain constructor is used instead.
            int resId = context.getResources().getIdentifier("heart_config", "raw", context.getPackageName());
            if (resId != 0) {
            	helper = new HeartDBHelper(context, resId);
            } else {
            	helper = new HeartDBHelper(context);
            }
        }
        
        // Incremented even when the instance already existed; three open callers need three close
        // calls before the connection is released.
        usageCounter.incrementAndGet();
        return helper;
    }
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        // Creates CellData's table before HeartData's; a SQLException becomes a RuntimeException
        // because onCreate cannot throw checked exceptions.
        try {
            Log.i(HeartDBHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, CellData.class);
            TableUtils.createTable(connectionSource, HeartData.class);
        } catch (SQLException e){
            Log.e(HeartDBHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // With ignoreErrors set, a table that is already gone does not abort the drop before the
        // tables are rebuilt.
        if (newVersion != oldVersion) {
            try {
                Log.i(HeartDBHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, CellData.class, true);
                TableUtils.dropTable(connectionSource, HeartData.class, true);
                // after we drop the old databases, we create the new ones
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                Log.e(HeartDBHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
	}
	 /**
	  * The first call builds the DAO through getDao and stores it; later calls return the stored
	  * one until close clears it.
	  */
	 public Dao<CellData, Integer> getCellDao() throws SQLException {
        if (cellDao == null) {
            cellDao = getDao(CellData.class);
        }
        return cellDao;
    }

    /**
     * The runtime variant turns SQLException into an unchecked exception, so it can be used
     * without a try block.
     */
    public RuntimeExceptionDao<CellData, Integer> getCellRuntimeDao() {
        if (cellRuntimeDao == null) {
            cellRuntimeDao = getRuntimeExceptionDao(CellData.class);
        }
        return cellRuntimeDao;
    }
    
    public Dao<HeartData, Integer> getHeartDao() throws SQLException {
        if (heartDao == null) {
            heartDao = getDao(HeartData.class);
        }
        return heartDao;
    }

    public RuntimeExceptionDao<HeartData, Integer> getHeartRuntimeDao() {
        if (heartRuntimeDao == null) {
            heartRuntimeDao = getRuntimeExceptionDao(HeartData.class);
        }
        return heartRuntimeDao;
    }
	  
    /**
     * close it .
     */
    @Override
    public void close() {
        // Uses the class lock shared with getHelper, so releasing and acquiring never interleave.
        synchronized (HeartDBHelper.class) {
            // At zero or below, the four DAO fields and the shared instance are cleared and the
            // count is pinned to 0; a count of 2 drops to 1 here and leaves everything open.
            if (usageCounter.decrementAndGet() <= 0) {
            	cellRuntimeDao = null;
            	heartRuntimeDao = null;
        	         
            	cellDao = null;
            	heartDao = null;
            	helper = null;
                usageCounter.set(0);
                super.close();
            }
        }
    }
}
