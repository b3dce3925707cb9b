/*
 * Creates and versions call_guard.db, a database with one table of phone numbers, names and type
 * labels.
 */
package com.brinetor.mobile.wom.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallGuardBlakListDBHelper extends SQLiteOpenHelper {
	// 1.数据库名字
	private static final String DATABASENAME = "call_guard.db";
	// 2.版本号
	private static final int DATABASEVERSION = 1;

	public CallGuardBlakListDBHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table call_guard(_id integer primary key autoincrement,phone varchar(30),name varchar(30),type varchar(30))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so every stored row is lost
		// on upgrade.
		db.execSQL("drop table if exists call_guard");
		onCreate(db);
	}

}
