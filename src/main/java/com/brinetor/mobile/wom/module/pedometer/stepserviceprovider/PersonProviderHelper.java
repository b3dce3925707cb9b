/*
 * Static helpers that read and write the num column of numtable through the content resolver, all
 * at one fixed provider URI. query returns the num of the first row, or an empty string when the
 * table has no rows. update rewrites that first row by its _id, or inserts a row when none exists,
 * so callers can treat the first row as the stored number.
 */
package com.brinetor.mobile.wom.module.pedometer.stepserviceprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class PersonProviderHelper {

	public static void insert(Context context, String num) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.brinetor.mobile.wom.Provider/numtable");
		ContentValues values = new ContentValues();
		values.put("num", num);
		resolver.insert(uri, values);
	}
	public static String query(Context context) {
		String num="";
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.brinetor.mobile.wom.Provider/numtable");
		Cursor cursor = resolver.query(uri, null, null, null, null);
		// The body breaks after one pass, so the loop acts as a single check on the first row.
		while (cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex("num");
			num = cursor.getString(idColumn);
			break;
		}	
		cursor.close();
		return num;
	}

	
	public static int update(Context context,String num) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.brinetor.mobile.wom.Provider/numtable");
		Cursor cursor=resolver.query(uri, null, null, null, null);
		int count=0;
		if (cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex("_id");
			int id_num = cursor.getInt(idColumn);
			Log.i("yr",id_num+"id"+cursor.getString(1));
			ContentValues values = new ContentValues();
			values.put("num", num);
			count = resolver.update(uri, values, "_id=" + id_num,null);
		} else {
			   // 表中还没有记录时直接插入
			   insert(context,num);	
			   // The insert path reports 1 without looking at what the resolver's insert returned.
			   count=1;
		}
		cursor.close();
		return count;
	}
	
}
