/*
 * Provides one shared ORMLite helper for test.db in the wow/db folder on external storage,
 * covering seven tables for command, ping, FTP, HTTP, idle, signal and DtData records. getHelper
 * makes sure the folder exists, builds the single instance on first call, and counts every caller.
 * close undoes one call and closes the connection only when no caller remains. Only
 * runtime-exception DAOs are offered; each is created on first request, cached on the instance,
 * and cleared on the last close. A schema version change drops all seven tables and recreates them
 * empty.
 */
package com.rensalia.power.wow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.DtData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.db.pojos.IdleData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class TestDBHelper  extends OrmLiteSqliteOpenHelper{
	
	private static final String DATABASE_NAME = "test.db";
	/**
	 * Raising this number makes the next open drop and rebuild all seven tables, losing their
	 * data.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Number of getHelper calls that have not yet been matched by a close; read and changed while
	 * the class lock is held.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static TestDBHelper helper = null;

	/**
	 * The seven cached DAOs below start null, are filled on first request, and are set back to
	 * null when the last user closes the helper.
	 */
	private RuntimeExceptionDao<CmdData, Integer> cmdRuntimeDao = null;	
	private RuntimeExceptionDao<PingTestData, Integer> pingRuntimeDao = null;	
	private RuntimeExceptionDao<FtpTestData, Integer> ftpRuntimeDao = null;	
	private RuntimeExceptionDao<HttpTestData, Integer> httpRuntimeDao = null;	
	private RuntimeExceptionDao<IdleData, Integer> idleRuntimeDao = null;	
	private RuntimeExceptionDao<SignalData, Integer> signalRuntimeDao = null;	
	private RuntimeExceptionDao<DtData, Integer> dtRuntimeDao = null;
	
    public TestDBHelper(Context context) {
        // Builds the absolute path under external storage; the directory has to exist first, which
        // getHelper ensures before constructing.
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db"+File.separator+ DATABASE_NAME, null, DATABASE_VERSION);
    }
  
    public TestDBHelper(Context context, int configFileId) {
        // Same file, with the id of a raw ORMLite table config resource passed on to the
        // superclass.
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db"+File.separator+ DATABASE_NAME, null, DATABASE_VERSION,
                configFileId);
    }
	/**
	 * Get the helper, possibly constructing it if necessary. For each call to this method, there should be 1 and only 1
	 * call to {@link #close()}.
	 */
	public synchronized static TestDBHelper getHelper(Context context) {
		
		// The folder check repeats on every call, not just when the instance is first created.
		File dbFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"wow/db");
		if(!dbFolder.exists()){
			dbFolder.mkdirs();
		}
        if (helper == null) {
        	
        	// Looks up a raw resource named test_config; getIdentifier yields 0 when it is absent,
        	// and the constructor without a config file is chosen.
        	int res = context.getResources().getIdentifier("test_config", "raw", context.getPackageName());
        	if (res != 0) {
        		helper = new TestDBHelper(context, res);
            } else {
            	helper = new TestDBHelper(context);
            }
        }
        
        // Incremented on reuse as well; each caller that got the instance must call close once
        // before the connection can be released.
        usageCounter.incrementAndGet();
        return helper;
    }
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        // All seven tables are created in one pass; if one fails, the tables created before it
        // remain and the error is rethrown unchecked.
        try {
            Log.d(HeartDBHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, CmdData.class);
            TableUtils.createTable(connectionSource, PingTestData.class);
            TableUtils.createTable(connectionSource, FtpTestData.class);
            TableUtils.createTable(connectionSource, HttpTestData.class);
            TableUtils.createTable(connectionSource, IdleData.class);
            TableUtils.createTable(connectionSource, SignalData.class);
            TableUtils.createTable(connectionSource, DtData.class);
        } catch (SQLException e){
            Log.e(HeartDBHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Tables are dropped with ignoreErrors set, so an absent table does not stop the rest from
        // being dropped and rebuilt.
        if (newVersion != oldVersion) {
            try {
                Log.d(HeartDBHelper.class.getName(), "onUpgrade");
                TableUtils.dropTable(connectionSource, CmdData.class, true);
                TableUtils.dropTable(connectionSource, PingTestData.class, true);
                TableUtils.dropTable(connectionSource, FtpTestData.class, true);
                TableUtils.dropTable(connectionSource, HttpTestData.class, true);
                TableUtils.dropTable(connectionSource, IdleData.class, true);
                TableUtils.dropTable(connectionSource, SignalData.class, true);
                TableUtils.dropTable(connectionSource, DtData.class, true);
                // after we drop the old databases, we create the new ones
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                Log.e(HeartDBHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
		
	}
	
	 /**
	  * Each getter below follows the same pattern: build the DAO on first request, keep it in its
	  * field, and return that field until close nulls it.
	  */
	 public RuntimeExceptionDao<CmdData, Integer> getCmdRuntimeDao() {
	        if (cmdRuntimeDao == null) {
	        	cmdRuntimeDao = getRuntimeExceptionDao(CmdData.class);
	        }
	        return cmdRuntimeDao;
	    }
	 
	 /**
	  * Returns the cached DAO for PingTestData; its calls throw unchecked exceptions instead of
	  * SQLException.
	  */
	 public RuntimeExceptionDao<PingTestData, Integer> getPingRuntimeDao() {
	        if (pingRuntimeDao == null) {
	        	pingRuntimeDao = getRuntimeExceptionDao(PingTestData.class);
	        }
	        return pingRuntimeDao;
	 }
	 
	 public RuntimeExceptionDao<FtpTestData, Integer> getFtpRuntimeDao() {
	        if (ftpRuntimeDao == null) {
	        	ftpRuntimeDao = getRuntimeExceptionDao(FtpTestData.class);
	        }
	        return ftpRuntimeDao;
	 }
	 
	 public RuntimeExceptionDao<HttpTestData, Integer> getHttpRuntimeDao() {
	        if (httpRuntimeDao == null) {
	        	 httpRuntimeDao = getRuntimeExceptionDao(HttpTestData.class);
	        }
	        return httpRuntimeDao;
	 }
	 
	 public RuntimeExceptionDao<IdleData, Integer> getIdleRuntimeDao() {
	        if (idleRuntimeDao == null) {
	        	idleRuntimeDao = getRuntimeExceptionDao(IdleData.class);
	        }
	        return idleRuntimeDao;
	 }
	 
    /**
     * Returns the signal DAO, built once and reused by callers such as the single-record and batch
     * signal inserts.
     */
    public RuntimeExceptionDao<SignalData, Integer> getSignalRuntimeDao() {
        if (signalRuntimeDao == null) {
        	signalRuntimeDao = getRuntimeExceptionDao(SignalData.class);
        }
        return signalRuntimeDao;
    }
    
	/**
	 * Returns the DtData DAO; insertDtData relies on this getter.
	 */
	public RuntimeExceptionDao<DtData, Integer> getDtimeDao() {
        if (dtRuntimeDao == null) {
        	dtRuntimeDao = getRuntimeExceptionDao(DtData.class);
        }
        return dtRuntimeDao;
	}
    
    @Override
    public void close() {
        // Shares the class lock with getHelper, so the count and the helper field change together.
        synchronized (TestDBHelper.class) {
            // When the count reaches zero or below, all seven DAO fields and the instance are
            // cleared, the count is reset to 0, and the connection is closed; above zero, nothing
            // else happens.
            if (usageCounter.decrementAndGet() <= 0) {
            	cmdRuntimeDao = null;
            	pingRuntimeDao = null;
            	ftpRuntimeDao = null;
            	httpRuntimeDao = null;
            	idleRuntimeDao = null;        	
            	signalRuntimeDao = null;	
            	dtRuntimeDao = null;
            	helper = null;
                usageCounter.set(0);
                super.close();
            }
        }
    }
}
