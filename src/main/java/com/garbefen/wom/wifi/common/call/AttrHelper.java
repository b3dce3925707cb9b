/*
 * Resolves a phone number to a location name using a SQLite database shipped in the app's assets.
 * copyAttrDB copies that database into the app's files directory on a background thread.
 * getInstance lazily builds one shared helper that opens the copied file, and queryAttrbution runs
 * the lookup. The copy must finish before the first getInstance call: opening the path first
 * creates a file, and the copy then skips it.
 */
package com.garbefen.wom.wifi.common.call;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.garbefen.wom.wifi.utils.LocalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AttrHelper {

	public static final String DB_NAME="attribution.db";

	/**
	 * Positions in the query's select list, with location first and area second.
	 */
	public static final int LOCATION_INDEX = 0;
	public static final int AREA_INDEX = 1;
	
	private Context mContext;
	private static AttrHelper mAttrHelper;
	
	private SQLiteDatabase db = null;
	private static final String TAG = AttrHelper.class.getSimpleName();
	
	private AttrHelper(Context context) {
		mContext = context;

		File file = new File(context.getFilesDir(), DB_NAME);
		// openOrCreateDatabase makes an empty database file if the asset copy is not there yet.
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
	}
	
	public static AttrHelper getInstance(Context context) {
		if(mAttrHelper == null) {
			mAttrHelper = new AttrHelper(context);
		}
		return mAttrHelper;
	}

	/**
	 * Keys on the first seven characters, so 13800138000 looks up id 1380013 and returns the
	 * location column of the joined row. Null or shorter input, no matching row, or any exception
	 * returns the fixed fallback text.
	 */
	public String queryAttrbution(String number) {
		if (number != null && number.length() > 6) {
			try {
				Cursor cursor = db.rawQuery(
						"select d2.location,d2.area from data1 as d1 join data2 as d2 on d1.id = ? and d1.outkey = d2.id",
						new String[] { number.substring(0, 7) });
				MLog.d(TAG, "number:" + number + "bollean:" + cursor + ","
						+ cursor.moveToFirst());
				if (cursor != null && cursor.moveToFirst()) {
					 return cursor.getString(LOCATION_INDEX);
				}
			} catch (Exception e) {
				MLog.e(number, e.getMessage(), e, mContext);
				
				LocalLog.writeWifiLogToSD(mContext, "queryAttrbution: number：" + number + ",error:" + e.getMessage());
			}
		}
		return "未知";
	}
	
   
	/**
	 * 将assets中的归属地数据库复制到应用文件目录（已存在则跳过）
	 * @param context
	 */
	public static void copyAttrDB(final Context context){
		new Thread(){
			public void run(){
				try{
					 File file = new File(context.getFilesDir(), "attribution.db");
					 if(!file.exists()){
						InputStream is = context.getResources().getAssets().open("attribution.db");
						FileOutputStream fos = context
								.openFileOutput("attribution.db",
										Context.MODE_PRIVATE);
						byte buf[] = new byte[1024 * 8];
	
						int readSum = 0;
						int readCount = -1;
						Log.i(TAG, "read() start...");
						// read returns -1 at end of stream, and each pass writes only readCount
						// bytes of the 8 KB buffer.
						while ((readCount = is.read(buf)) > 0) {
							fos.write(buf, 0, readCount);
							readSum += readCount;
							MLog.i(TAG, "readCount = " + readCount + "; readSum = "
									+ readSum);
						}
						fos.close();
						is.close();
					 }
					}catch(Exception e){
					     e.printStackTrace();
				     } 
				
			}
		}.start();
		
	}
}
