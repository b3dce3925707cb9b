/*
 * Static helpers that reach the blacklist through the content provider URI rather than the
 * database directly. Lookups by phone number read every row newest first and compare numbers in
 * Java, stopping at the first match, so with duplicate numbers the most recent row wins. The
 * static resolver and uri fields are overwritten at the start of each call.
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
import java.util.List;
import java.util.Map;

/**
 * 数据辅助处理类
 */
public class CallGuardBlackListUtils {

	private static final String TAG = "CallGuardBlackListUtils";

	/**
	 * Must equal the provider's AUTHORITY with the content scheme added, or no call here reaches
	 * the provider.
	 */
	private static final String AUTHORITY = "content://com.brinetor.mobile.wom.call_guard_provider";

	// 1.表名
	private static final String PATH = "call_guard";

	/**
	 * Every method sets these two fields before it uses them, so no call depends on a value left
	 * by an earlier one.
	 */
	private static ContentResolver resolver = null;
	private static Uri uri = null;

	// 3.集合对象
	private static List<Map<String, Object>> list = null;

	/**
	 * 添加数据(add)
	 * 
	 * @param context
	 */
	public static void add(Context context, ContentValues values) {
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH); // call_guard
		Uri u = resolver.insert(uri, values);
		MLog.d(TAG, "u = " + u);
	}

	/**
	 * 查询(query)
	 * 
	 * @param context
	 * @return
	 */
	public static List<Map<String, Object>> query(Context context) {
		// A fresh list on each call, so a list returned earlier is not changed by a later query.
		list = new ArrayList<Map<String, Object>>();

		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);

		// Passing a null projection returns all columns; sorting by descending _id puts the newest
		// rows first.
		Cursor c = resolver.query(uri, null, null, null, "_id desc");

		// A null cursor yields an empty list, not null.
		if (c != null) {
			while (c.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("phone", c.getString(c.getColumnIndex("phone")));
				map.put("name", c.getString(c.getColumnIndex("name")));
				map.put("type", c.getString(c.getColumnIndex("type")));
				// Every row gets the same drawable resource ID for its icon.
				map.put("res", R.drawable.call_guard_rubbish);

				list.add(map);
			}

			// 关闭Cursor
			c.close();
		}

		return list;
	}
	
	/**
	 * 根据号码返回拦截类型：1拦截电话，2拦截短信，3拦截电话+短信，其它为0
	 */
	public static int getTypeByPhone(Context context ,final String phoneNumber){
		int temp = 0;
		String str = null;
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		Cursor c = resolver.query(uri, null, null, null, "_id desc");
		if(c != null){
			while(c.moveToNext()){
				if(c.getString(c.getColumnIndex("phone")).equals(phoneNumber)){
					str = c.getString(c.getColumnIndex("type"));
					break;
				}
			}
			
			c.close();
		}
		
		// The stored label must match one of these strings exactly. An unknown number leaves str
		// null, which matches no label, so the result is 0.
		if("拦截电话".equals(str)){
			temp = 1;
		} else if("拦截短信".equals(str)){
			temp = 2;
		} else if("拦截电话+短信".equals(str)){
			temp = 3;
		}
		
		return temp;
	
	}
	
	/**
	 * 根据ID删除条目(delById)
	 *
	 * @param id
	 */
	public static int delById(Context context, final int id) {
		resolver  = context.getContentResolver();
		// Builds the single-row URI, so id 7 gives call_guard/7 and only that row is deleted. The
		// return value is the number of rows removed, 0 when no row has that ID.
		uri = Uri.parse(AUTHORITY + "/" + PATH + "/" + String.valueOf(id)); 
		return resolver.delete(uri, null, null);
	}
	
	/**
	 * 判断黑名单中是否存在该号码（isExists）
	 * @param context
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isExists(Context context ,final String phoneNumber){
		boolean flag = false;
		resolver = context.getContentResolver();
		uri = Uri.parse(AUTHORITY + "/" + PATH);
		Cursor c = resolver.query(uri, null, null, null, "_id desc");
		if(c != null){
			while(c.moveToNext()){
				if(c.getString(c.getColumnIndex("phone")).equals(phoneNumber)){
					flag = true;
					break;
				}
			}
			
			c.close();

		}
		
		return flag;
	}
	
	 /**
	    * 根据phoneNumber号码，返回对应的_id值（getIdByPhone）
	    * @param context
	    * @param phone
	    * @return
	    */
	   public static int getIdByPhone(Context context ,final String phone){
		   // 0 stands for not found, since autoincrement IDs start at 1.
		   int id = 0;
	       resolver = context.getContentResolver();
	       uri = Uri.parse(AUTHORITY + "/" + PATH); 
		   Cursor c = resolver.query(uri,null,null,null,"_id desc");
		   if(c != null){
			   while(c.moveToNext()){
				   if(c.getString(c.getColumnIndex("phone")).equals(phone)){
					   id = c.getInt(c.getColumnIndex("_id"));
					   break;
				   }
			   }
			   
			   c.close();
		   }
		   return id;
	   }

	/**
	 * update方法（update）
	 * @param context
	 * @param id
	 * @param values
	 */
	public static void update(Context context, final int id,
			ContentValues values) {
		resolver = context.getContentResolver();
		// Targets one row by ID, for example call_guard/3, so values touch only that row.
		uri = Uri.parse(AUTHORITY + "/" + PATH + "/" + String.valueOf(id));
		MLog.d(TAG, "update uri = " + uri);
		// The row count from the resolver is not returned, so a caller cannot tell whether the ID
		// existed.
		resolver.update(uri, values, null, null);
	}
}
