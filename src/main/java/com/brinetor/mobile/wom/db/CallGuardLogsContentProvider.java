/*
 * Serves the logs table of CallGuardLogsDBHelper as a content provider under the call_guard_logs
 * authority. The URI matcher splits requests into the whole collection (logs, code 1) and one row
 * (logs/<id>, code 2); for a single-row URI, delete, update and query add an _id condition to any
 * caller selection before calling SQLiteDatabase. Insert accepts only the collection URI, and an
 * unmatched URI makes every method throw IllegalArgumentException.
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
 * 来电保日志记录功能的ContentProvider类
 * 
 * 
 */
public class CallGuardLogsContentProvider extends ContentProvider {

	private static final int CODE = 1;
	private static final String AUTHORITY = "com.brinetor.mobile.wom.call_guard_logs";
	private static final String PATH = "logs";
	private static final UriMatcher MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(AUTHORITY, PATH, CODE);
		// # matches only a numeric segment, so logs/12 gets code 2 while logs/abc matches nothing
		// and is rejected.
		MATCHER.addURI(AUTHORITY, PATH + "/#", CODE + 1);
	}

	private CallGuardLogsDBHelper dbOpenHelper = null;

	@Override
	public boolean onCreate() {
		dbOpenHelper = new CallGuardLogsDBHelper(getContext());
		// Only the helper is built here; the database file is opened on the first insert, delete,
		// update or query.
		return false;
	}

	@Override
	public Uri insert(Uri uri, ContentValues value) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		long rowid = 0;
		switch (MATCHER.match(uri)) {
		case CODE:
			rowid = db.insert(PATH, PATH, value);
			return ContentUris.withAppendedId(uri, rowid);
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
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
			long id = ContentUris.parseId(uri);
			// The caller's selection goes first: selection "type = ?" with URI logs/3 gives "type
			// = ? and _id = 3", so selectionArgs still bind only to the caller's placeholders.
			String where = "_id = " + id;
			if (null != selection && !selection.equals("")) {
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
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		int count = 0;
		switch (MATCHER.match(uri)) {
		case CODE:
			count = db.update(PATH, values, selection, selectionArgs);
			break;
		case CODE + 1:
			long id = ContentUris.parseId(uri);
			// Same merging of caller selection and row id as in delete.
			String where = "_id = " + id;
			if (null != selection && !selection.equals("")) {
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
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (MATCHER.match(uri)) {
		case CODE:
			cursor = db.query(PATH, projection, selection, selectionArgs, null,
					null, sortOrder);
			break;
		case CODE + 1:
			long id = ContentUris.parseId(uri);
			// Same merging as in delete; a missing or empty selection leaves just the _id
			// condition.
			String where = "_id = " + id;
			if (null != selection && !selection.equals("")) {
				where = selection + " and " + where;
			}
			cursor = db.query(PATH, projection, where, selectionArgs, null,
					null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String str = null;
		switch (MATCHER.match(uri)) {
		case CODE:
			// The collection and single-row URIs get the platform's dir and item cursor MIME
			// prefixes, both with subtype logs.
			str = "vnd.android.cursor.dir/logs";
			break;
		case CODE + 1:
			str = "vnd.android.cursor.item/logs";
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri : " + uri.toString());
		}
		return str;
	}

}
