/*
 * Static helpers that read and change keyword rows through the content provider at the
 * call_guard_keywords authority instead of opening the database directly. Each method builds its
 * own Uri, either the collection path or that path plus a row id, and every query lists rows
 * newest first by _id. The static resolver, uri and list fields are reassigned inside each call
 * before use, so no call depends on what an earlier call left there.
 */
package com.brinetor.mobile.wom.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 来电保关键字拦截功能的数据库操作类
 * 
 * 
 */
public class CallGuardKeyWordsUtils {

	private static final String TAG = "CallGuardKeyWordsUtils";
	private static final String AUTHORITY = "content://com.brinetor.mobile.wom.call_guard_keywords";
	private static final String PATH = "keywords";

	private static ContentResolver resolver = null;
	private static Uri uri = null;

	/**
	 * Replaced by a fresh list on each query call, so a list already handed to a caller is not
	 * changed by later calls.
	 */
	private static List<Map<String, Object>> list = null;

	/**
	 * 添加关键字
	 * 
	 * @param context
	 * @param call_guard_keywords
	 */
	public static void add(Context context, ContentValues call_guard_keywords) {
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		// The returned Uri is only logged; the caller gets nothing back to tell whether the insert
		// worked.
		Uri u = resolver.insert(uri, call_guard_keywords);
		MLog.d(TAG, "u = " + u);
	}

	/**
	 * 查询所有关键字
	 * 
	 * @param context
	 * @return
	 */
	public static List<Map<String, Object>> query(Context context) {
		list = new ArrayList<Map<String, Object>>();
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		Cursor c = resolver.query(uri, null, null, null, "_id desc");
		if (c != null) {
			while (c.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("keys", c.getString(c.getColumnIndex("keys")));
				// Every row carries the same drawable resource id under "res" beside its keyword
				// text.
				map.put("res", R.drawable.call_guard_rubbish);
				list.add(map);
			}
			c.close();
		}
		return list;
	}

	/**
	 * 通过关键字的id删除
	 * 
	 * @param context
	 * @param id
	 */
	public static int delById(Context context, int id) {
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH + "/" + String.valueOf(id));
		return resolver.delete(uri, null, null);
	}

	/**
	 * 判断该关键字是否已经存在
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean isExists(Context context, String key) {
		boolean flag = false;
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		// All rows are read and compared here rather than through a selection; the comparison is
		// exact and case-sensitive, so "Ad" and "ad" count as different keywords.
		Cursor c = resolver.query(uri, null, null, null, "_id desc");
		if (c != null) {
			while (c.moveToNext()) {
				if (c.getString(c.getColumnIndex("keys")).equals(key)) {
					flag = true;
					break;
				}
			}
			c.close();
		}
		return flag;
	}

	/**
	 * 判断来电内容是否包含关键字
	 * 
	 * @param context
	 * @param content
	 * @return
	 */
	public static boolean isExistsKeys(Context context, String content) {
		boolean flag = false;
		List<Map<String, Object>> list = query(context);
		Iterator<Map<String, Object>> iter = list.iterator();
		while (iter.hasNext()) {
			Map<String, Object> m = iter.next();
			for (Map.Entry<String, Object> entry : m.entrySet()) {
				if ("keys".equals(entry.getKey())) {
					// Substring test: with stored keyword "loan", content "cheap loan now" gives
					// true, while "lo an" does not.
					if (content.contains(entry.getValue().toString())) {
						flag = true;
						// This leaves only the entry loop, so the scan goes on through the
						// remaining rows, but flag is never set back to false.
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 通过关键字查询出id
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getIdByKeyWords(Context context, String key) {
		int id = 0;
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		Cursor c = resolver.query(uri, null, null, null, "_id desc");
		if (c != null) {
			while (c.moveToNext()) {
				// This uses equals, so key "ab" does not find keyword "cab". The newest
				// matching row wins, and 0 is returned when nothing matches.
				if (c.getString(c.getColumnIndex("keys")).equals(key)) {
					id = c.getInt(c.getColumnIndex("_id"));
					break;
				}
			}
			c.close();
		}
		return id;
	}

	/**
	 * 通过id修改关键字
	 * 
	 * @param context
	 * @param id
	 * @param call_guard_keywords
	 */
	public static void update(Context context, int id, ContentValues call_guard_keywords) {
		resolver = context.getContentResolver();
		// As in delById, the id is the final path segment; the count returned by the resolver is
		// discarded.
		uri = Uri.parse(AUTHORITY + "/" + PATH + "/" + String.valueOf(id));
		MLog.d(TAG, "update uri = " + uri);
		resolver.update(uri, call_guard_keywords, null, null);
	}

}
