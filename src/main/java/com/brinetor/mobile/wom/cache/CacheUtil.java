package com.brinetor.mobile.wom.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据缓存，保存在cache.db的cache表中
 */
public class CacheUtil {

	private static final String TABLE = "cache";

	private static class CacheDBHelper extends SQLiteOpenHelper {
		CacheDBHelper(Context context) {
			super(context.getApplicationContext(), "cache.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, ctime INTEGER, data TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static CacheDBHelper helper;

	private static synchronized SQLiteDatabase getDatabase(Context context) {
		if (helper == null) {
			helper = new CacheDBHelper(context);
		}
		return helper.getWritableDatabase();
	}

	public static List<CacheBean> queryCacheData(Context context, String code) {
		List<CacheBean> list = new ArrayList<CacheBean>();
		Cursor cursor = getDatabase(context).query(TABLE, new String[] { "code", "ctime", "data" },
				"code = ?", new String[] { code }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				CacheBean bean = new CacheBean();
				bean.setCode(cursor.getString(0));
				bean.setCtime(cursor.getLong(1));
				bean.setData(cursor.getString(2));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 保存一条缓存；db为null时用缓存库
	 */
	public static void saveCacheData(Context context, CacheBean bean, SQLiteDatabase db) {
		if (db == null) {
			db = getDatabase(context);
		}
		ContentValues values = new ContentValues();
		values.put("code", bean.getCode());
		values.put("ctime", bean.getCtime());
		values.put("data", bean.getData());
		db.insert(TABLE, null, values);
	}

	public static void deleteCacheData(Context context, String code) {
		getDatabase(context).delete(TABLE, "code = ?", new String[] { code });
	}
}
