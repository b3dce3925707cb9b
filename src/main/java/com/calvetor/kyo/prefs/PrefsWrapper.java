/*
 * Stores typed key-value settings in one SQLite table, with optional encryption for string values.
 * Each read or write opens the writable database through a lazily built helper, runs a single
 * query, update, insert or delete, and then closes the helper again, so no connection outlives a
 * call. The nested Prefs class wraps each operation in a throwaway instance built from the context
 * held by SipSdkApp. Getters start from a per-type default map, or from zero, false or the empty
 * string, and a stored row overrides that. Failures are printed and turned into false or the
 * default.
 */
package com.calvetor.kyo.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvetor.kyo.utils.AES;
import com.calvetor.unicomcall.api.SipSdkApp;

import java.util.HashMap;

public class PrefsWrapper {

	private static final String DATABASE_NAME = "com.calvetor.unicomcall.lib.preferences";
	private static final int DATABASE_VERSION = 1;
	private static final String PREF_TABLE_NAME = "preferences";

	public static final String KEY_IMSI = "prefs_key_imsi";

	/**
	 * Per-key defaults that getString uses before it queries the database; a stored row for the
	 * same key takes precedence. The map is public and mutable, so callers can register defaults
	 * at run time.
	 */
	public static final HashMap<String, String> STRING_PREFS = new HashMap<String, String>() {

		private static final long serialVersionUID = 1L;
	};
	/**
	 * getBoolean, getFloat, getInt and getLong use these maps the same way STRING_PREFS is used;
	 * getDouble has no map and always starts from 0.0.
	 */
	private static final HashMap<String, Boolean> BOOLEAN_PREFS = new HashMap<String, Boolean>() {

		private static final long serialVersionUID = 1L;
	};
	private static final HashMap<String, Float> FLOAT_PREFS = new HashMap<String, Float>() {
		private static final long serialVersionUID = 1L;
	};
	private static final HashMap<String, Integer> INT_PREFS = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
	};
	private static final HashMap<String, Long> LONG_PREFS = new HashMap<String, Long>() {
		private static final long serialVersionUID = 1L;
	};

	private Context context;
	DatabaseHelper databaseHelper;
	/**
	 * Set only between open() and close(); each read or write operation sets it and clears it
	 * again within the same call.
	 */
	private SQLiteDatabase db;

	private boolean opened = false;

	/**
	 * Hands the context to SipSdkApp, which the static Prefs helpers later read their context
	 * from, and builds the helper; the database itself is not opened until the first operation.
	 */
	public PrefsWrapper(Context context) {
		this.context = context;
		SipSdkApp.setAppContext(context);
		getDatabaseHelper();
	}

	/**
	 * One-shot static helpers: each call builds a PrefsWrapper, forwards its arguments, closes the
	 * wrapper and returns the result, so no state carries over between calls.
	 */
	public static class Prefs {
		public static boolean contains(String key) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.contains(key);
			prefs.close();
			return result;
		}

		public static boolean delete(String key) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.delete(key);
			prefs.close();
			return result;
		}

		public static boolean setValue(String key, String value, boolean isSecret) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.setValue(key, value, isSecret);
			prefs.close();
			return result;
		}

		public static boolean setValue(String key, boolean value) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.setValue(key, value);
			prefs.close();
			return result;
		}

		public static boolean setValue(String key, Double value) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.setValue(key, value);
			prefs.close();
			return result;
		}

		public static boolean setValue(String key, float value) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.setValue(key, value);
			prefs.close();
			return result;
		}

		public static boolean setValue(String key, int value) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.setValue(key, value);
			prefs.close();
			return result;
		}

		public static boolean setValue(String key, long value) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.setValue(key, value);
			prefs.close();
			return result;
		}

		public static String getString(String key, boolean isSecret) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			String result = prefs.getString(key, isSecret);
			prefs.close();
			return result;
		}

		public static Boolean getBoolean(String key) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			Boolean result = prefs.getBoolean(key);
			prefs.close();
			return result;
		}

		public static Float getFloat(String key) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			Float result = prefs.getFloat(key);
			prefs.close();
			return result;
		}

		public static Integer getInt(String key) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			Integer result = prefs.getInt(key);
			prefs.close();
			return result;
		}

		public static Long getLong(String key) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			Long result = prefs.getLong(key);
			prefs.close();
			return result;
		}

		public static Double getDouble(String key) {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			Double result = prefs.getDouble(key);
			prefs.close();
			return result;
		}

		public static boolean resetAllDefaultValues() {
			PrefsWrapper prefs = new PrefsWrapper(SipSdkApp.getAppContext());
			boolean result = prefs.resetAllDefaultValues();
			prefs.close();
			return result;
		}
	}

	public static final double ZERO_VALUE = 0.00000000001;

	/**
	 * Built on first use and then reused; close() closes the helper but keeps it, so the next
	 * open() reopens the database through the same helper.
	 */
	public DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
		}
		return databaseHelper;
	}

	/**
	 * Does nothing when db is already set. If getWritableDatabase throws SQLException, the error
	 * is printed and db stays null, so the caller's next db call throws inside the caller's own
	 * catch block and the caller returns its default.
	 */
	private void open() {
		try {
			if (db == null) {
				db = getDatabaseHelper().getWritableDatabase();

				opened = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the helper's connection and clears db, so the next open() asks for a fresh one.
	 */
	private void close() {
		if (databaseHelper != null) {
			databaseHelper.close();
		}
		db = null;
		opened = false;
	}

	private boolean isOpen() {
		return opened;
	}

	/**
	 * True when a row for the key exists, whatever its value; the default maps are not consulted.
	 */
	public boolean contains(String key) {
		boolean result = false;
		open();
		try {
			Cursor cursor = db.rawQuery("SELECT `value` FROM " + PREF_TABLE_NAME
					+ " WHERE `key`=?", new String[] { key });
			result = cursor.moveToFirst();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * True only if a row was removed; deleting a key that is not stored returns false.
	 */
	public boolean delete(String key) {
		boolean result = false;
		open();
		try {
			result = db.delete(PREF_TABLE_NAME, "`key`=?", new String[] { key }) > 0 ? true
					: false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	private AES aes;

	/**
	 * Creates the AES helper on the first secret read or write and keeps it for this instance's
	 * lifetime.
	 */
	private void initAES(){
		if(aes == null){
			aes = new AES(context);
		}
	}
	/**
	 * Update-then-insert: the update runs first, and when it touches no row because the key is
	 * new, the same values are inserted. insert returns -1 on failure, so > -1 means a row was
	 * written. For example, setting a key twice inserts the first time and updates the second
	 * time, and both calls return true.
	 */
	public boolean setValue(String key, String value, boolean isSecret) {
		boolean result = false;
		open();
		try {
			// The value is encrypted before it is stored, so getString must be called with the
			// same flag to get the plain value back.
			if(isSecret){
				initAES();
				value = aes.encrypt(value);
			}
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			cv.put("key", key);
			result = db.update(PREF_TABLE_NAME, cv, "`key`=?", new String[] { key }) > 0 ? true
					: false;
			if (!result) {
				result = db.insert(PREF_TABLE_NAME, null, cv) > -1 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * Uses the same update-then-insert path. ContentValues binds the boolean as 1 or 0, which
	 * getBoolean compares against 1.
	 */
	public boolean setValue(String key, boolean value) {
		boolean result = false;
		open();
		try {
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			cv.put("key", key);
			result = db.update(PREF_TABLE_NAME, cv, "`key`=?", new String[] { key }) > 0 ? true
					: false;
			if (!result) {
				result = db.insert(PREF_TABLE_NAME, null, cv) > -1 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * The numeric setters share the same upsert; the number is stored in the TEXT column and
	 * converted back by the matching getter.
	 */
	public boolean setValue(String key, float value) {
		boolean result = false;
		open();
		try {
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			cv.put("key", key);
			result = db.update(PREF_TABLE_NAME, cv, "`key`=?", new String[] { key }) > 0 ? true
					: false;
			if (!result) {
				result = db.insert(PREF_TABLE_NAME, null, cv) > -1 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	public boolean setValue(String key, int value) {
		boolean result = false;
		open();
		try {
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			cv.put("key", key);
			result = db.update(PREF_TABLE_NAME, cv, "`key`=?", new String[] { key }) > 0 ? true
					: false;
			if (!result) {
				result = db.insert(PREF_TABLE_NAME, null, cv) > -1 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	public boolean setValue(String key, long value) {
		boolean result = false;
		open();
		try {
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			cv.put("key", key);
			result = db.update(PREF_TABLE_NAME, cv, "`key`=?", new String[] { key }) > 0 ? true
					: false;
			if (!result) {
				result = db.insert(PREF_TABLE_NAME, null, cv) > -1 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * Starts from the STRING_PREFS default or the empty string, and a stored row replaces it. With
	 * isSecret set, the stored text is decrypted; if decrypt throws, result still holds the raw
	 * stored text, because it was assigned before decrypt was called.
	 */
	public String getString(String key, boolean isSecret) {
		String result = "";
		if (STRING_PREFS.containsKey(key)) {
			result = STRING_PREFS.get(key);
		}
		open();
		try {
			Cursor cursor = db.rawQuery("SELECT `value` FROM " + PREF_TABLE_NAME
					+ " WHERE `key`=?", new String[] { key });
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
				if(isSecret){
					initAES();
					result = aes.decrypt(result);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * The default comes from BOOLEAN_PREFS or is false; a stored row gives true only when it reads
	 * as the integer 1, so a stored 0, or text that is not a number, gives false.
	 */
	public Boolean getBoolean(String key) {
		Boolean result = false;
		if (BOOLEAN_PREFS.containsKey(key)) {
			result = BOOLEAN_PREFS.get(key);
		}
		open();
		try {
			Cursor cursor = db.rawQuery("SELECT `value` FROM " + PREF_TABLE_NAME
					+ " WHERE `key`=?", new String[] { key });
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0) == 1 ? true : false;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	public boolean setValue(String key, Double value) {
		boolean result = false;
		open();
		try {
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			cv.put("key", key);
			result = db.update(PREF_TABLE_NAME, cv, "`key`=?", new String[] { key }) > 0 ? true
					: false;
			if (!result) {
				result = db.insert(PREF_TABLE_NAME, null, cv) > -1 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * Reads the stored value as a double and narrows it to float; the default comes from
	 * FLOAT_PREFS or is 0.
	 */
	public Float getFloat(String key) {
		Float result = (float) 0;
		if (FLOAT_PREFS.containsKey(key)) {
			result = FLOAT_PREFS.get(key);
		}
		open();
		try {
			Cursor cursor = db.rawQuery("SELECT `value` FROM " + PREF_TABLE_NAME
					+ " WHERE `key`=?", new String[] { key });
			if (cursor.moveToFirst()) {
				result = (float) cursor.getDouble(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * cursor.getInt converts the stored text to a number, and text that is not numeric reads as 0,
	 * so the result is 0 rather than the default.
	 */
	public Integer getInt(String key) {
		Integer result = 0;
		if (INT_PREFS.containsKey(key)) {
			result = INT_PREFS.get(key);
		}
		open();
		try {
			Cursor cursor = db.rawQuery("SELECT `value` FROM " + PREF_TABLE_NAME
					+ " WHERE `key`=?", new String[] { key });
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	public Long getLong(String key) {
		Long result = 0L;
		if (LONG_PREFS.containsKey(key)) {
			result = LONG_PREFS.get(key);
		}
		open();
		try {
			Cursor cursor = db.rawQuery("SELECT `value` FROM " + PREF_TABLE_NAME
					+ " WHERE `key`=?", new String[] { key });
			if (cursor.moveToFirst()) {
				result = cursor.getLong(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * With no default map, a missing key or a failed read returns 0.0.
	 */
	public Double getDouble(String key) {
		Double result = (Double) 0.0;
		open();
		try {
			Cursor cursor = db.rawQuery("SELECT `value` FROM " + PREF_TABLE_NAME
					+ " WHERE `key`=?", new String[] { key });
			if (cursor.moveToFirst()) {
				result = cursor.getDouble(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * Deletes every row, so all getters fall back to their map or zero defaults; returns false
	 * when the table was already empty.
	 */
	public boolean resetAllDefaultValues() {
		boolean result = false;
		open();
		try {
			result = db.delete(PREF_TABLE_NAME, null, null) > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return result;
	}

	/**
	 * Creates the table on first open with key as its primary key, so the update-then-insert path
	 * keeps one row per key.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE IF NOT EXISTS "
					+ PREF_TABLE_NAME
					+ " (`key` TEXT PRIMARY KEY,"
					+ "`value` TEXT)";
			db.execSQL(sql);
		}

		/**
		 * The body is empty, so raising DATABASE_VERSION would leave an existing table unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
}
