package com.calvetor.unicomcall.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.calvetor.unicomcall.api.SipProfile;

/**
 * The SIP account store, served at LocalPrefs.AUTHORITY_DB: accounts/ (all) and accounts/&lt;id&gt;.
 */
public class DBProvider extends ContentProvider {

	private static final String DATABASE_NAME = "com.calvetor.unicomcall.db";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The row id the uri names, or null for the whole table.
	 */
	private static String rowId(Uri uri) {
		if (uri.getPathSegments().size() > 1) {
			return uri.getPathSegments().get(1);
		}
		return null;
	}

	private static String where(Uri uri, String selection) {
		String id = rowId(uri);
		if (id == null) {
			return selection;
		}
		return SipProfile.FIELD_ID + "=" + Long.parseLong(id) + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = db.query(SipProfile.ACCOUNTS_TABLE_NAME, projection, where(uri, selection), selectionArgs, null, null,
				sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return rowId(uri) == null ? "vnd.android.cursor.dir/vnd.calvetor.account"
				: "vnd.android.cursor.item/vnd.calvetor.account";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(SipProfile.ACCOUNTS_TABLE_NAME, null, values);
		if (rowId < 0) {
			return null;
		}
		Uri accUri = ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, rowId);
		getContext().getContentResolver().notifyChange(accUri, null);
		return accUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(SipProfile.ACCOUNTS_TABLE_NAME, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(SipProfile.ACCOUNTS_TABLE_NAME, values, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + SipProfile.ACCOUNTS_TABLE_NAME + " ("
					+ SipProfile.FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ SipProfile.FIELD_DISPLAY_NAME + " TEXT,"
					+ SipProfile.FIELD_ACC_ID + " TEXT,"
					+ SipProfile.FIELD_REG_URI + " TEXT,"
					+ SipProfile.FIELD_PROXY + " TEXT,"
					+ SipProfile.FIELD_REALM + " TEXT,"
					+ SipProfile.FIELD_USERNAME + " TEXT,"
					+ SipProfile.FIELD_DATA + " TEXT,"
					+ SipProfile.FIELD_SCHEME + " TEXT,"
					+ SipProfile.FIELD_DATATYPE + " INTEGER,"
					+ SipProfile.FIELD_TRANSPORT + " INTEGER,"
					+ SipProfile.FIELD_USE_RFC5626 + " INTEGER,"
					+ SipProfile.FIELD_RFC5626_INSTANCE_ID + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
