/*
 * Reference-counted ORMLite SQLite helper for the Olsbean table in treatpro.db. getHelper hands
 * out one shared instance and increments usageCounter. close decrements it, and only the call that
 * brings it to 0 clears the shared instance and cached DAO and closes the database, so each
 * getHelper must be matched by exactly one close. The static query methods do this pairing
 * themselves, while the instance methods assume the caller already holds a helper. A version
 * change drops and recreates the table, discarding stored rows.
 */
package com.brinetor.mobile.broadband.treatproexpand;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.broadband.treatpro.Olsbean;
import com.brinetor.mobile.utils.MLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作对象
 * 
 * 
 */
public class TreatproDataBaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = TreatproDataBaseHelper.class
			.getSimpleName();

	/**
	 * Counts getHelper calls that close has not yet matched; it is changed only under the class
	 * lock.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	/**
	 * Shared instance; it is reset to null when the last user closes, so the next getHelper builds
	 * a new one.
	 */
	static private TreatproDataBaseHelper helper = null;

	// 数据库名
	private static String DATABASE_NAME = "treatpro.db";
	/**
	 * A change here makes onUpgrade drop and recreate the table, losing all stored rows.
	 */
	private static int DATABASE_VERSION = 3;

	private RuntimeExceptionDao<Olsbean, Integer> hbUnitRuntimeDao = null;

	public TreatproDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public synchronized static TreatproDataBaseHelper getHelper(Context context) {
		if (helper == null) {
			// Only the first caller's context builds the helper; later contexts are ignored until
			// close resets it.
			helper = new TreatproDataBaseHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;

	}

	public static List<Olsbean> queryAllHbUnit(Context context) {
		TreatproDataBaseHelper helper = null;
		List<Olsbean> result = null;
		try {
			// getHelper inside try with close in finally keeps the count balanced even when the
			// query throws. On failure the method returns null, not an empty list.
			helper = getHelper(context);
			result = helper.getHbUnitRuntimeDao().queryForAll();

		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return result;

	}

	public static List<Olsbean> queryAllHbUnitBytype(Context context,
			String sqltype) {
		TreatproDataBaseHelper helper = null;
		List<Olsbean> result = null;
		try {
			helper = getHelper(context);
			// queryForEq matches the sqltype column by equality; as above, a failed query yields
			// null.
			result = helper.getHbUnitRuntimeDao().queryForEq("sqltype",
					sqltype);

		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return result;

	}

	/**
	 * Uses this instance without touching usageCounter, so the caller must hold it through
	 * getHelper.
	 */
	public List<Olsbean> queryAllHbUnit() {

		return getHbUnitRuntimeDao().queryForAll();

	}

	/**
	 * Returns the Database runtimeDao (RuntimeExceptionDao) object to allow for
	 * request of the constraints.
	 */
	public RuntimeExceptionDao<Olsbean, Integer> getHbUnitRuntimeDao() {
		// Created on first use and cached; close sets it back to null together with the shared
		// helper.
		if (hbUnitRuntimeDao == null) {
			hbUnitRuntimeDao = getRuntimeExceptionDao(Olsbean.class);
		}

		return hbUnitRuntimeDao;

	}

	public void saveOlsbean(Olsbean bean) {
		try {
			// Insert errors are logged and swallowed, so callers cannot tell whether the row was
			// saved.
			getHbUnitRuntimeDao().create(bean);
		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Creates the Olsbean table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(TreatproDataBaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, Olsbean.class);
		} catch (SQLException e) {
			Log.e(TreatproDataBaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

		// Any version difference drops the table, ignoring drop errors, and recreates it empty
		// through onCreate.
		if (newVersion != oldVersion) {
			try {
				Log.i(TreatproDataBaseHelper.class.getName(), "onUpgrade");
				TableUtils.dropTable(connectionSource, Olsbean.class, true);
				onCreate(db, connectionSource);
			} catch (SQLException e) {
				Log.e(TreatproDataBaseHelper.class.getName(), "Can't drop databases", e);
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Deletes the rows of the given sqltype.
	 * 
	 * @param sqltype
	 */
	public void clearHbUnit(String sqltype) {

		// The table name is the lowercased simple class name, "olsbean", matching ORMLite's
		// default table name for Olsbean. sqltype is bound as a query argument.
		getHbUnitRuntimeDao().executeRaw(
				"delete from "
						+ Olsbean.class.getSimpleName().toLowerCase(
								Locale.getDefault()) + " where sqltype=?",
				sqltype);
	}

	/**
	 * Sets the amount column of all rows to 0.
	 * 
	 * @param value
	 */
	public void setHbUnitAmount(int value) {

		getHbUnitRuntimeDao().executeRaw(
				"update "
						+ Olsbean.class.getSimpleName().toLowerCase(
								Locale.getDefault()) + " set amount=0");
	}

	@Override
	public void close() {
		synchronized (TreatproDataBaseHelper.class) {
			// Earlier calls only decrement; the call that reaches 0 releases everything. The class
			// lock keeps this in step with the synchronized static getHelper.
			if (usageCounter.decrementAndGet() == 0) {
				helper = null;
				hbUnitRuntimeDao = null;
				super.close();
			}
		}
	}

}
