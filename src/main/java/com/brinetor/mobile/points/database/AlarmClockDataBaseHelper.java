/*
 * Stores gift records (GiftInfoReqBean rows) in a local SQLite database through ORMLite. The table
 * is created on first open and is dropped and recreated whenever the stored schema version
 * differs, so saved rows do not survive a version change. Instance methods share one lazily built
 * RuntimeExceptionDao. queryAllByExchangeId instead opens its own helper for a single lookup and
 * closes it afterwards. Rows are added with saveAlarmclockUnit, looked up by exchangeId and
 * deleted by exchangeId with raw SQL.
 */
package com.brinetor.mobile.points.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class AlarmClockDataBaseHelper extends OrmLiteSqliteOpenHelper {
	
	private final static String TAG = AlarmClockDataBaseHelper.class.getSimpleName();
	   /**线程安全的Integer */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	/**
	 * Shared instance returned by getHelper, built on the first call with that caller's Context.
	 */
	private static AlarmClockDataBaseHelper helper = null; // 帮助类
	private static String DATABASE_NAME = "alarmclock.db"; // 数据库名称
	/**
	 * Raising this number makes onUpgrade drop the gift table and create it again on the next
	 * open, losing its rows.
	 */
	private static int DATABASE_VERSION = 4; // 版本号
	
	/**
	 * Filled by getHbUnitRuntimeDao on first use and reused for the rest of this helper's life.
	 */
	private RuntimeExceptionDao<GiftInfoReqBean, Integer> hbUnitRuntimeDao = null;// 异常dao
	
	public AlarmClockDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads cannot both see null and each build a shared helper.
	 */
	public static synchronized AlarmClockDataBaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new AlarmClockDataBaseHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;
	}
	/**
	 * 按exchangeId查询第一条匹配的数据
	 */
	public static GiftInfoReqBean queryAllByExchangeId(Context context,String exchangeId) {
		GiftInfoReqBean GiftInfoReqBean = null;
		// A fresh helper, not the shared one from getHelper, closed again in finally. The method
		// returns null when nothing matches or when the query throws; a thrown error is only
		// logged.
		AlarmClockDataBaseHelper helper = new AlarmClockDataBaseHelper(context);
		try {
			List<GiftInfoReqBean> contacts = helper.getHbUnitRuntimeDao()
					.queryForEq("exchangeId", exchangeId);
			// Several rows can carry the same exchangeId; only the first one queryForEq returns is
			// kept.
			if (contacts.size() > 0) {
				GiftInfoReqBean = contacts.get(0);
			}
		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return GiftInfoReqBean;
	}
	/**
	 * 返回 hbUnitRuntimeDao
	 */
	public RuntimeExceptionDao<GiftInfoReqBean, Integer> getHbUnitRuntimeDao() {
		if (hbUnitRuntimeDao == null) {
			hbUnitRuntimeDao = getRuntimeExceptionDao(GiftInfoReqBean.class);
		}
		return hbUnitRuntimeDao;
	}
	
	/**
	 * 保存礼品信息
	 * 
	 * @param alarmclockUnit
	 */
	public void saveAlarmclockUnit(GiftInfoReqBean alarmclockUnit) {
		try {
			// Any exception from create is logged and swallowed, so the caller cannot tell whether
			// the row was stored.
			getHbUnitRuntimeDao().create(alarmclockUnit);
		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		try {
			Log.i(AlarmClockDataBaseHelper.class.getName(), "onCreate");
			// Uses the helper's connectionSource field, not the source parameter.
			TableUtils.createTable(connectionSource, GiftInfoReqBean.class);
		} catch (SQLException e) {
			Log.e(AlarmClockDataBaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
		// Any difference between the versions wipes the table: it is dropped with errors ignored,
		// then onCreate builds it again.
		if (newVersion != oldVersion) {
			try {
				Log.i(AlarmClockDataBaseHelper.class.getName(), "onUpgrade");
				TableUtils.dropTable(connectionSource, GiftInfoReqBean.class, true);
				// after we drop the old databases, we create the new ones
				onCreate(database, connectionSource);
			} catch (SQLException e) {
				Log.e(AlarmClockDataBaseHelper.class.getName(), "Can't drop databases", e);
				throw new RuntimeException(e);
			}
		}
	}
	
	public void clearByExchangeId(String exchangeId) {
		// The table name is the entity's simple class name in lowercase, so the delete reaches
		// rows only if the table carries that name. The exchangeId is bound to the ? placeholder
		// rather than joined into the SQL text.
		String sql = "delete from " + GiftInfoReqBean.class.getSimpleName().toLowerCase(Locale.getDefault())
				+ " where exchangeId= ?";
		getHbUnitRuntimeDao().executeRaw(sql, exchangeId);
	}
}
