/*
 * Opens the SQLite database that holds TestInfo rows through ORMLite. One instance is shared
 * process-wide through getHelper. The table is created on first open. Any version change drops and
 * recreates it, discarding all stored records.
 */
package com.brinetor.mobile.ep.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.ep.bean.TestInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class TestDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = TestDBHelper.class.getSimpleName();
	
	/**
	 * Lazily set by getHelper and never cleared, so it keeps the Context from the first call.
	 */
	private static TestDBHelper helper = null;
	
	private static String DATABASE_NAME = "speed_test.db";
	
	/**
	 * Raising this triggers onUpgrade, which erases every stored test record.
	 */
	private static int DATABASE_VERSION = 1;
	
	public TestDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Synchronized so concurrent first calls cannot build two helpers.
	 */
	public synchronized static TestDBHelper getHelper(Context context) {
		if(helper == null) {
			helper = new TestDBHelper(context);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(TestDBHelper.class.getName(), "onCreate");
			// A failure is logged and rethrown unchecked, so opening the database fails.
			TableUtils.createTable(connectionSource, TestInfo.class);
		} catch (SQLException e) {
			Log.e(TestDBHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if (newVersion != oldVersion) {
			try {
				Log.i(TestDBHelper.class.getName(), "onUpgrade");
				// The true flag ignores errors, such as a missing table, before the table is
				// recreated empty.
				TableUtils.dropTable(connectionSource, TestInfo.class, true);
				onCreate(db, connectionSource);
			} catch (SQLException e) {
				Log.e(TestDBHelper.class.getName(), "Can't drop databases", e);
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void close() {
		super.close();
	}
}
