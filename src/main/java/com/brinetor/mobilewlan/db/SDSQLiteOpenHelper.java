package com.brinetor.mobilewlan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * 数据库建在sd卡上的SQLiteOpenHelper（/sdcard/com.brinetor.mobilewlan/下）
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_DIR = "com.brinetor.mobilewlan";

	public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, sdPath(name), factory, version);
	}

	private static String sdPath(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), DB_DIR);
		dir.mkdirs();
		return new File(dir, name).getPath();
	}
}
