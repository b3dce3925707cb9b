/*
 * SQLite helper for numtable.db at version 2, holding one table, numtable, with an autoincrement
 * _id and a num column declared varchar(20).
 */
package com.brinetor.mobile.wom.module.pedometer.stepserviceprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "numtable.db";

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 创建数据库时，创建了一个numtable表
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE numtable (_id integer primary key autoincrement, num varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored numbers are lost and the table is
		// recreated empty.
		db.execSQL("DROP TABLE IF EXISTS numtable");
		onCreate(db);
	}
}
