/*
 * Static helpers that add, list and delete call-guard log rows through the provider at the
 * call_guard_logs authority. query reads every row newest first, sorts each into one of three
 * lists by comparing its type column with three fixed strings, then returns a combination chosen
 * by its flag. The static fields are rebuilt or reassigned inside each call.
 */
package com.brinetor.mobile.wom.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brinetor.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 来电保记录功能的数据库操作类
 * 
 * 
 */
public class CallGuardLogsUtils {

	private static final String TAG = "CallGuardLogsUtils";
	private static final String AUTHORITY = "content://com.brinetor.mobile.wom.call_guard_logs";
	private static final String PATH = "logs";

	private static ContentResolver resolver = null;
	private static Uri uri = null;

	/**
	 * Filled only by query: rows matching the first, second and third type string go to list_m,
	 * list_p and list_p_m; listAll is the combination returned.
	 */
	private static List<Map<String, Object>> list_p = null;
	private static List<Map<String, Object>> list_m = null;
	private static List<Map<String, Object>> list_p_m = null;
	private static List<Map<String, Object>> listAll = null;

	/**
	 * 添加记录
	 * 
	 * @param context
	 * @param call_guard_logs
	 */
	public static void add(Context context, ContentValues call_guard_logs) {
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		Uri u = resolver.insert(uri, call_guard_logs);
		MLog.d(TAG, "u = " + u);
	}

	/**
	 * 查询记录
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<Map<String, Object>> query(Context context, boolean flag) {
		list_p = new ArrayList<Map<String, Object>>();
		list_m = new ArrayList<Map<String, Object>>();
		list_p_m = new ArrayList<Map<String, Object>>();
		listAll = new ArrayList<Map<String, Object>>();
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		Cursor c = resolver.query(uri, null, null, null, "_id desc");
		if (c != null) {
			while (c.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("phone", c.getString(c.getColumnIndex("phone")));
				map.put("content", c.getString(c.getColumnIndex("content")));
				map.put("date", c.getString(c.getColumnIndex("date")));
				// A row whose type equals none of the three strings is read but left out of every
				// list.
				if ("\u62e6\u622a\u77ed\u4fe1".equals(c.getString(c
						.getColumnIndex("type")))) {
					map.put("type",
							c.getString(c.getColumnIndex("type")));
					list_m.add(map);
				} else if ("\u62e6\u622a\u7535\u8bdd".equals(c
						.getString(c.getColumnIndex("type")))) {
					map.put("type",
							c.getString(c.getColumnIndex("type")));
					list_p.add(map);
				} else if ("\u62e6\u622a\u7535\u8bdd+\u77ed\u4fe1".equals(c
						.getString(c.getColumnIndex("type")))) {
					map.put("type",
							c.getString(c.getColumnIndex("type")));
					list_p_m.add(map);
				}
			}
			c.close();
		}
		// Rows of the third type appear for both flag values. Flag true returns all list_p rows
		// and then all list_p_m rows, so the result is newest first within each group, not across
		// them.
		if (flag) {// 显示电话拦截
			listAll.addAll(list_p);
			listAll.addAll(list_p_m);
		} else {// 只显示短信拦截
			listAll.addAll(list_m);
			listAll.addAll(list_p_m);
		}
		return listAll;
	}

	/**
	 * 通过id删除
	 * 
	 * @param context
	 * @param id
	 */
	public static int delById(Context context, int id) {
		resolver = context.getContentResolver();
		// Id 4 becomes .../logs/4, which the provider matches as one row and deletes with the
		// condition _id = 4, returning how many rows went.
		uri = Uri.parse(AUTHORITY + "/" + PATH + "/" + String.valueOf(id));
		return resolver.delete(uri, null, null);
	}

	/**
	 * 通过电话号码查询出id
	 * 
	 * @param context
	 * @param phone
	 * @return
	 */
	public static int getIdByPhone(Context context, String phone) {
		int id = 0;
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		Cursor c = resolver.query(uri, null, null, null, "_id desc");
		if (c != null) {
			while (c.moveToNext()) {
				// Exact match on phone; the newest matching row's id is returned, or 0 when none
				// match, a value autoincrement ids starting at 1 never take.
				if (c.getString(c.getColumnIndex("phone")).equals(phone)) {
					id = c.getInt(c.getColumnIndex("_id"));
					break;
				}
			}
			c.close();
		}
		return id;
	}

}
