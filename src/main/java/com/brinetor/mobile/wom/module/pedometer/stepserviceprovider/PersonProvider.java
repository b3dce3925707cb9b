package com.brinetor.mobile.wom.module.pedometer.stepserviceprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * content://com.brinetor.mobile.wom.Provider/numtable：保存登录号码，供计步服务读取
 */
public class PersonProvider extends ContentProvider {
	public static final String AUTHORITY = "com.brinetor.mobile.wom.Provider";
	private static final int NUMTABLE = 1;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(AUTHORITY, "numtable", NUMTABLE);
	}

	private DBOpenHelper dbOpenHelper;

	@Override
	public boolean onCreate() {
		dbOpenHelper = new DBOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		checkUri(uri);
		return dbOpenHelper.getReadableDatabase().query("numtable", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		checkUri(uri);
		return "vnd.android.cursor.dir/numtable";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkUri(uri);
		long id = dbOpenHelper.getWritableDatabase().insert("numtable", "num", values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		checkUri(uri);
		return dbOpenHelper.getWritableDatabase().delete("numtable", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkUri(uri);
		return dbOpenHelper.getWritableDatabase().update("numtable", values, selection, selectionArgs);
	}

	private void checkUri(Uri uri) {
		if (MATCHER.match(uri) != NUMTABLE) {
			throw new IllegalArgumentException("Unknown uri:" + uri);
		}
	}
}
