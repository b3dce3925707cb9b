/*
 * Exposes the call_guard SQLite table through a content provider. It matches one URI for the whole
 * table and one for a single row by numeric ID. Insert accepts only the whole-table URI. Delete,
 * update and query accept both, and for the single-row form they AND an _id condition onto any
 * selection from the caller. Any other URI throws IllegalArgumentException.
 */
package com.brinetor.mobile.wom.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 数据提供者，提供数据的增删改查等功能
 */
public class CallGuardBlackListContentProvider extends ContentProvider {

	// 权限控制字符串
	private static final String AUTHORITY = "com.brinetor.mobile.wom.call_guard_provider";

	// 1.表名
	private static final String PATH = "call_guard";

	// 2.CODE
	// CODE为1代表对表中所有数据的操作
	// CODE为2代表对表中具体哪行数据的操作
	private static final int CODE = 1;

	/**
	 * With NO_MATCH, paths that were never registered make match return -1, which falls to each
	 * switch's default branch and throws.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// "call_guard" maps to CODE (1) and "call_guard/<number>" to CODE + 1 (2). For example,
		// call_guard/7 addresses row 7, while call_guard/abc matches neither.
		MATCHER.addURI(AUTHORITY, PATH, CODE);
		// user/#, 后面可以接数字，使用*代表可以接字符串
		MATCHER.addURI(AUTHORITY, PATH + "/#", CODE + 1);
	}

	// 3.数据库控制帮助类对象
	private CallGuardBlakListDBHelper dbOpenHelper = null;

	@Override
	public boolean onCreate() {
		dbOpenHelper = new CallGuardBlakListDBHelper(getContext());
		// Only the helper is built here; the database itself opens on the first
		// getWritableDatabase or getReadableDatabase call.
		return false;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Uri inserUri = null;
		switch (MATCHER.match(uri)) {
		case CODE:
			long rowid = db.insert(PATH, "call_guard", values);
			// Appends the new row ID to the request URI, so call_guard becomes call_guard/5. A
			// failed insert returns -1, which is appended the same way.
			inserUri = ContentUris.withAppendedId(uri, rowid);
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
		return inserUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		int count = 0;
		switch (MATCHER.match(uri)) {
		case CODE:
			count = db.delete(PATH, selection, selectionArgs);
			break;
		case CODE + 1:
			// parseId reads the last path segment as a number, which the "#" pattern has already
			// required.
			long id = ContentUris.parseId(uri);
			// With selection "phone = ?" and row 7, the clause becomes "phone = ? and _id = 7".
			// selectionArgs still bind only the caller's own placeholders.
			String where = "_id = " + id;
			if (selection != null && !selection.equals("")) {
				where = selection + " and " + where;
			}
			count = db.delete(PATH, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		int count = 0;
		switch (MATCHER.match(uri)) {
		case CODE:
			count = db.update(PATH, values, selection, selectionArgs);
			break;
		case CODE + 1:
			long id = ContentUris.parseId(uri);
			// Narrows to one row in the same way as delete, so a caller's selection can only
			// shrink the match, never widen it past this ID.
			String where = "_id = " + id;
			if (selection != null && !selection.equals("")) {
				where = selection + " and " + where;
			}
			count = db.update(PATH, values, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (MATCHER.match(uri)) {
		case CODE:
			// The cursor goes straight back to the caller, who owns it and must close it.
			cursor = db.query(PATH, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE + 1:
			long id = ContentUris.parseId(uri);
			String where = "_id = " + id;
			if (selection != null && !selection.equals("")) {
				where = selection + " and " + where;
			}
			cursor = db.query(PATH, projection, where, selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String s = null;
		switch (MATCHER.match(uri)) {
		case CODE:
			// A dir type marks a set of rows and an item type a single row, matching the two URI
			// forms.
			s = "vnd.android.cursor.dir/call_guard";
			break;
		case CODE + 1:
			s = "vnd.android.cursor.item/call_guard";
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
		return s;
	}

}
