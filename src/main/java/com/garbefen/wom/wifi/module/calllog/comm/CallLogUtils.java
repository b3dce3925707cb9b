package com.garbefen.wom.wifi.module.calllog.comm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.garbefen.wom.wifi.module.calllog.bean.CallLogInfo;

/**
 * Reads and changes the system call log.
 */
public class CallLogUtils {

	public static final Uri CALL_LOG_CONTENT_URI = CallLog.Calls.CONTENT_URI;

	/**
	 * _id, name, number label, number type, number, type, duration, date (in this order; readers
	 * use the indexes).
	 */
	public static final String[] SUMMARY_PROJECTION = new String[] { Calls._ID, Calls.CACHED_NAME,
			Calls.CACHED_NUMBER_LABEL, Calls.CACHED_NUMBER_TYPE, Calls.NUMBER, Calls.TYPE, Calls.DURATION, Calls.DATE };

	private static final String MISSED_NEW = Calls.TYPE + "=" + Calls.MISSED_TYPE + " AND " + Calls.NEW + "=1";

	public static CallLogInfo readCallLogInfoByCursor(Cursor cursor) {
		if (cursor == null || cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
			return null;
		}
		CallLogInfo info = new CallLogInfo();
		info._id = cursor.getLong(0);
		info.name = cursor.getString(1);
		info.number_label = cursor.getString(2);
		info.number_type = cursor.getString(3);
		info.number = cursor.getString(4);
		info.type = cursor.getInt(5);
		info.duration = cursor.getLong(6);
		info.date = cursor.getLong(7);
		info.addPhoneNumber(info.number);
		return info;
	}

	/**
	 * @return the number of missed calls not yet looked at
	 */
	public static int readMissCall(Context context) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CALL_LOG_CONTENT_URI, new String[] { Calls._ID }, MISSED_NEW,
					null, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Marks the missed calls from number as looked at.
	 */
	public static void lookMissCall(Context context, String number) {
		ContentValues values = new ContentValues();
		values.put(Calls.NEW, 0);
		try {
			context.getContentResolver().update(CALL_LOG_CONTENT_URI, values,
					MISSED_NEW + " AND " + Calls.NUMBER + "=?", new String[] { number });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks all missed calls as looked at.
	 */
	public static void lookAllMissCall(Context context) {
		ContentValues values = new ContentValues();
		values.put(Calls.NEW, 0);
		try {
			context.getContentResolver().update(CALL_LOG_CONTENT_URI, values, MISSED_NEW, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteSingleCallLog(Context context, long id) {
		context.getContentResolver().delete(CALL_LOG_CONTENT_URI, Calls._ID + "=?",
				new String[] { String.valueOf(id) });
	}

	public static void deleteCallLogOfThisNumber(Context context, String number) {
		context.getContentResolver().delete(CALL_LOG_CONTENT_URI, Calls.NUMBER + "=?", new String[] { number });
	}

	public static void deleteAllCallLog(Context context) {
		context.getContentResolver().delete(CALL_LOG_CONTENT_URI, null, null);
	}
}
