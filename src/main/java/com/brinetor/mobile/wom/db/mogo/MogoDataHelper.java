/*
 * Reference-counted singleton OrmLiteSqliteOpenHelper for the "mogo_option.db" database, which
 * holds one MogoData table. Each getHelper call raises a shared counter and each close lowers it.
 * Only when the count reaches zero are the static instance and the cached DAO dropped and the
 * connection closed, so every getHelper must be matched by exactly one close. A version change
 * drops and recreates the table, which discards the stored rows. All data access goes through the
 * lazily created DAO from getUaRuntimeDao.
 */
package com.brinetor.mobile.wom.db.mogo;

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

/**
 * 数据访问层：继承 OrmLiteSqliteOpenHelper，在 onCreate 中创建 MogoData 表
 */
public class MogoDataHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = MogoDataHelper.class.getSimpleName();

	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 1;

	private static MogoDataHelper helper = null;

	/**
	 * Counts getHelper calls not yet closed. Two getHelper calls and one close leave 1, so the
	 * database stays open.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	/**
	 * The data access object used to interact with the Sqlite database
	 * 与具体业务相关
	 */
	private RuntimeExceptionDao<MogoData, Integer> uaRuntimeDao = null;

	private static String DATABASE_NAME = "mogo_option.db";

	private MogoDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized on the class, like the reset in close(), so that two threads cannot build two
	 * instances. The counter rises even when the existing instance is reused.
	 */
	public static synchronized MogoDataHelper getHelper(Context context) {
		if (helper == null) {
			helper = new MogoDataHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;
	}

	/**
	 * This is called when the database is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i(MogoDataHelper.class.getName(), "onCreate");

			// 与具体业务相关
			TableUtils.createTable(connectionSource, MogoData.class);
		} catch (SQLException e) {
			Log.e(MogoDataHelper.class.getName(), "Can't create database", e);
			// Wrapped in RuntimeException because the overridden method cannot throw the checked
			// SQLException.
			throw new RuntimeException(e);
		}

	}

	/**
	 * This is called when your application is upgraded and it has a higher
	 * version
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if (newVersion != oldVersion) {
			try {
				Log.i(MogoDataHelper.class.getName(), "onUpgrade");
				// 版本升级时删除以前版本对应数据库的所有数据
				// 与具体业务相关
				TableUtils.dropTable(connectionSource, MogoData.class, true);

				// Recreates the table right after the drop. The true flag passed to dropTable
				// ignores errors when the table is missing.
				onCreate(database, connectionSource);
			} catch (SQLException e) {
				Log.e(MogoDataHelper.class.getName(), "Can't drop databases", e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 返回 MogoData 表对应的 dao，与具体业务相关
	 * 
	 * @return 返回RuntimeExceptionDao<MogoData, Integer>, 相对于 Dao 抛出运行时异常
	 */
	public RuntimeExceptionDao<MogoData, Integer> getUaRuntimeDao() {
		// Created on first use and cached; close() clears it when the last user releases the
		// helper.
		if (null == uaRuntimeDao) {
			uaRuntimeDao = getRuntimeExceptionDao(MogoData.class);
		}
		return uaRuntimeDao;
	}

	public List<MogoData> queryAllMogoData() {
		return getUaRuntimeDao().queryForAll();
	}

	public void saveMogoData(MogoData MogoData) {
		try {
			// createOrUpdate inserts when the id is not yet stored and updates otherwise. Failures
			// are only logged.
			getUaRuntimeDao().createOrUpdate(MogoData);
		} catch (Exception ex) {
			MLog.e(TAG, ex.getLocalizedMessage(), ex);
		}
	}

	public void clearMogoData() {
		// The table name is taken as the lowercased class name. The second statement resets the
		// sqlite_sequence counter so that new ids restart from 1.
		getUaRuntimeDao().executeRaw("delete from " + MogoData.class.getSimpleName().toLowerCase(Locale.getDefault()));

		getUaRuntimeDao().executeRaw("update sqlite_sequence set seq=0 where name='" + MogoData.class.getSimpleName().toLowerCase(Locale.getDefault()) + "'");
	}

	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		synchronized (MogoDataHelper.class) {
			// Only the call that brings the count to zero tears down the helper. Holding the class
			// lock keeps this from running at the same time as getHelper.
			if (usageCounter.decrementAndGet() == 0) {
				helper = null;
				uaRuntimeDao = null;
				super.close();
			}
		}
	}

}
