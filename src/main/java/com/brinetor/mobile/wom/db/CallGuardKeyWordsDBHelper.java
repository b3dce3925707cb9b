/*
 * Creates the SQLite file keywords.db holding one table, keywords, with an autoincrement _id and a
 * keys text column.
 */
package com.brinetor.mobile.wom.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 来电保关键字拦截功能的创建数据库类
 * 
 * 
 */
public class CallGuardKeyWordsDBHelper extends SQLiteOpenHelper {

	private static final String DATABASENAME = "keywords.db";
	private static final int DATABASEVERSION = 1;

	public CallGuardKeyWordsDBHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table keywords(_id integer primary key autoincrement,keys varchar(30))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASEVERSION runs this, which drops the table and every stored keyword before
		// recreating it empty.
		db.execSQL("drop table if exists keywords");
		onCreate(db);
	}

}
