/*
 * Runs an asynchronous call-log query and passes the raw cursor to a Handler: QUERY_COMPLETE with
 * the cursor when rows were found, QUERY_NO_CONTACTS otherwise. startLookUpQuery or
 * startEmptyQuery start the query, and onQueryComplete reports the outcome.
 */
package com.garbefen.wom.wifi.module.calllog.comm;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;

public class QueryPersonCallLogHandler extends AsyncQueryHandler {
    public static final int QUERY_COMPLETE = 0;
    public static final int QUERY_NO_CONTACTS = 1;
    public static final int QUERY_TOKEN = 304;
    private Handler mStopLoadHandler;
    private Activity mActivity;

    public QueryPersonCallLogHandler(Activity activity, Handler handel) {
        super(activity.getContentResolver());
        mActivity = activity;
        mStopLoadHandler = handel;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Null, closed or empty cursors are reported as no results even if the activity is
        // finishing, and an open empty cursor is closed here.
        if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            mStopLoadHandler.sendEmptyMessage(QUERY_NO_CONTACTS);
        } else {
            if (!mActivity.isFinishing()) {
                Message msg = new Message();
                // The Handler receives the open cursor, already on its first row, and must close
                // it.
                msg.obj = cursor;
                if (cursor.getCount() > 0) {
                    msg.what = QUERY_COMPLETE;
                } else {
                    msg.what = QUERY_NO_CONTACTS;
                }
                mStopLoadHandler.sendMessage(msg);
            } else {
                // Nothing receives the cursor while the activity is finishing, so it is closed
                // here.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 单个记录查询
     *
     * @param filter
     * @param filterargs
     */
    public void startEmptyQuery(String filter, String[] filterargs) {
        Uri uri = CallLogUtils.CALL_LOG_CONTENT_URI;
        // A pending query under the same token is cancelled, so only the newest one reports back.
        cancelQuery();

        startQuery(QUERY_TOKEN, null, uri, CallLogUtils.SUMMARY_PROJECTION, filter, filterargs, "date DESC");
    }

    public void startLookUpQuery(String[] number) {
        String selection = null;
        // A null or empty array leaves the selection null and returns every row; otherwise the
        // first number is matched with LIKE.
        if (number != null && number.length > 0) {
            selection = CallLog.Calls.NUMBER + " like ?";//where 条件后面跟的值是null的意思就是当前where 后面什么都不用。
        }
        startEmptyQuery(selection, number);
    }

    public void cancelQuery() {
        cancelOperation(QUERY_TOKEN);
    }

}
