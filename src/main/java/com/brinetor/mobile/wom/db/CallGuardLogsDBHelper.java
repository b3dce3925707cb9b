/*
 * Creates the SQLite file logs.db with one logs table whose phone, type, content and date columns
 * are all text, keyed by an autoincrement _id.
 */
package com.brinetor.mobile.wom.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 来电保记录功能的创建数据库类
 * 
 * 
 */
public class CallGuardLogsDBHelper extends SQLiteOpenHelper {

	private static final String DATABASENAME = "logs.db";
	private static final int DATABASEVERSION = 1;

	public CallGuardLogsDBHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table logs(_id integer primary key autoincrement,phone varchar(30),type varchar(30),content varchar(80),date varchar(30))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops every log row and recreates the table empty.
		db.execSQL("drop table if exists logs");
		onCreate(db);
	}

}
