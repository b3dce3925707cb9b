package com.lorvotec.collect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.entity.Time;
import com.lorvotec.collect.log.MLog;

import java.sql.SQLException;

/**
 * Collect database (collect.db): rules, their hour slots and the collected records. init must run
 * before the static DAO getters.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "collect.db";
	private static final int DATABASE_VERSION = 1;

	private static DBHelper helper;

	private final Context mContext;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	public static synchronized DBHelper init(Context context) {
		Context app = context.getApplicationContext();
		if (helper == null || helper.mContext != app) {
			helper = new DBHelper(app);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Rule.class);
			TableUtils.createTable(connectionSource, Time.class);
			TableUtils.createTable(connectionSource, Record.class);
		} catch (SQLException e) {
			MLog.e("创建数据库失败", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	public static Dao<Rule, Integer> getRuleDao() throws SQLException {
		return helper.getDao(Rule.class);
	}

	public static Dao<Time, Integer> getTimeDao() throws SQLException {
		return helper.getDao(Time.class);
	}

	public static Dao<Record, Integer> getRecordDao() throws SQLException {
		return helper.getDao(Record.class);
	}
}
