/*
 * Runs an asynchronous call-log query, turns the rows into one CallLogInfo per distinct phone
 * number, fills in contact details from the contacts list held by ContactsFragment, and tells a
 * Handler when loading ends. startLookUpQuery or startEmptyQuery start the query. onQueryComplete
 * hands the cursor to a background AsyncTask, which calls loadContacts and then SearchList.
 * Results live in static lists shared by every instance: callinfo_list for the call log,
 * list_search_hasname for records matched to a contact, and list_search for the combined search
 * list. The Handler receives QUERY_SEARCH with the list, or QUERY_NO_CONTACTS when the list is
 * empty.
 */
package com.garbefen.wom.wifi.module.calllog.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.garbefen.wom.wifi.module.calllog.bean.CallLogInfo;
import com.garbefen.wom.wifi.module.contact.Contatctutils.NumberHelper;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.contact.fragment.ContactsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QueryCallLogHandler extends AsyncQueryHandler {
    public static final int QUERY_COMPLETE = 0;
    public static final int QUERY_NO_CONTACTS = 1;
    /**
     * Token shared by startQuery and cancelOperation, so starting a new query drops one still
     * pending.
     */
    public static final int QUERY_TOKEN = 304;
    public static final int QUERY_SEARCH = 3;
    /**
     * Set to true by onPostExecute only when a result is posted to the Handler; nothing here
     * resets it.
     */
    public static boolean IS_QUERY_COMPLETE = false;
    private static List<CallLogInfo> callinfo_list = new ArrayList<CallLogInfo>();
    /**
     * SearchList replaces this whole list rather than editing it in place; volatile makes the new
     * reference visible to other threads.
     */
    private static volatile List<CallLogInfo> list_search = new ArrayList<CallLogInfo>();
    /**
     * Filled by compare during loadContacts and cleared at the start of each load.
     */
    private static List<CallLogInfo> list_search_hasname = new ArrayList<CallLogInfo>();
    private Handler mStopLoadHandler;
    private Activity mActivity;
    AsyncTask<Cursor, Object, List<CallLogInfo>> mLoadTask = null;

    //查找的列表
    public static List<CallLogInfo> getList_search() {
        return list_search;
    }

    //通话记录列表
    public static List<CallLogInfo> getCallinfo_list() {
        return callinfo_list;
    }

    public QueryCallLogHandler(Activity activity, Handler handel) {
        super(activity.getContentResolver());
        mActivity = activity;
        mStopLoadHandler = handel;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {//获得查到的结果cursor游标
        startLoadContacts(cursor);
    }

    /***
     * 分配线程开始加载联系人
     * @param cursor
     */
    private void startLoadContacts(Cursor cursor) {
        // Only one load runs at a time: a task still running from an earlier cursor is cancelled
        // with interruption, so its onPostExecute does not post a result.
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadTask.cancel(true);
        }

        mLoadTask = new AsyncTask<Cursor, Object, List<CallLogInfo>>() {
            @Override
            protected List<CallLogInfo> doInBackground(Cursor... params) {
                Cursor cursor = params[0];
                // Overwrites the shared static list before SearchList reads it, so the combined
                // search list is built from this cursor's rows.
                callinfo_list = loadContacts(cursor);
                SearchList();
                return callinfo_list;
            }

            @Override
            protected void onPostExecute(List<CallLogInfo> result) {
                // When the activity is finishing, nothing is posted and IS_QUERY_COMPLETE keeps
                // its old value.
                if (!mActivity.isFinishing()) {
                    // Pending result messages from an earlier load are removed, so the Handler
                    // sees only the newest one.
                    mStopLoadHandler.removeMessages(QUERY_SEARCH);
                    mStopLoadHandler.removeMessages(QUERY_NO_CONTACTS);
                    Message msg = Message.obtain();
                    msg.obj = result;
                    // Checks the static list, which doInBackground set to the same list it
                    // returned as result.
                    if (callinfo_list.size() > 0) {
                        msg.what = QUERY_SEARCH;
                    } else {
                        msg.what = QUERY_NO_CONTACTS;
                    }
                    IS_QUERY_COMPLETE = true;
                    mStopLoadHandler.sendMessage(msg);
                }
                super.onPostExecute(result);
                mLoadTask = null;
            }
        };
        mLoadTask.execute(new Cursor[]{cursor});
    }

    /***
     * 得到查找的联系人列表
     */
    public void SearchList() {
        // Builds a new list and swaps it in at the end, so readers of list_search never see a
        // half-built list. Order: call-log records matched to a contact first, then one record per
        // contact with all its phone numbers, then every call-log record. For example, 2 matched
        // records, 10 contacts and 5 call-log records give 17 entries.
        List<PhoneInfo> list = ContactsFragment.getCurrent_list();
        List<CallLogInfo> newSearch = new ArrayList<CallLogInfo>();

        if (list_search_hasname != null && list_search_hasname.size() > 0) {
            newSearch.addAll(list_search_hasname);
        }

        if (list != null && list.size() > 0) {
            Iterator<PhoneInfo> iter = list.iterator();
            while (iter.hasNext()) {
                PhoneInfo cs = iter.next();
                CallLogInfo c = new CallLogInfo();
                c.contact_id = cs.getContact_id_or_number();
                c.account_type = cs.getAccount_type();
                c.name = cs.getDisplay_name();
                c.setNamePinyinUnits(cs.getNamePinyinUnits());
                c.soft_key = cs.getSort_key();
                for (int i = 0; i < cs.getPhoneNumberList().size(); i++) {
                    c.addPhoneNumber(cs.getPhoneNumberList().get(i));
                }
                newSearch.add(c);
            }
        }
        if (callinfo_list != null) {
            newSearch.addAll(callinfo_list);
        }
        list_search = newSearch;
        Log.i("test", "s" + newSearch.size());
    }

    /***
     * 使用出现的电话号码，然后查找匹配的联系人电话，有的话匹配相应的联系人
     * @param cs
     */
    public CallLogInfo compare(CallLogInfo cs) {
        // Scans the contacts in order and copies the id, account type, name, pinyin units and sort
        // key from the first contact whose phone list contains the record's number. Later contacts
        // with the same number are ignored. Unmatched records keep their empty name and -1 ids.
        // Any exception is printed, and the record is returned as it stands.
        List<PhoneInfo> list = ContactsFragment.getCurrent_list();
        try {
            if (list != null && list.size() > 0) {
                Iterator<PhoneInfo> iter = list.iterator();//takes your List and creates an Iterator which allows you to walk through the List.
                while (iter.hasNext()) {
                    PhoneInfo phoneInfo = iter.next();
                    if (phoneInfo.getPhoneNumberList().contains(cs.getPhoneNumber())) {
                        cs.contact_id = phoneInfo.getContact_id_or_number();
                        cs.account_type = phoneInfo.getAccount_type();
                        cs.name = phoneInfo.getDisplay_name();
                        cs.setNamePinyinUnits(phoneInfo.getNamePinyinUnits());
                        cs.soft_key = phoneInfo.getSort_key();
                        list_search_hasname.add(cs);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * 库里查询
     *
     * @param filter
     * @param filterargs
     */
    public void startEmptyQuery(String filter, String[] filterargs) {
        Uri uri = CallLogUtils.CALL_LOG_CONTENT_URI;
        // Cancels a query still pending under QUERY_TOKEN, so only the newest query's cursor
        // reaches onQueryComplete.
        cancelQuery();

        // Newest calls come first; loadContacts relies on this order when it keeps the first row
        // for each number.
        startQuery(QUERY_TOKEN, null, uri, CallLogUtils.SUMMARY_PROJECTION, filter, filterargs, "date DESC");
    }

    /**
     * 查找历史记录的联系人
     *
     * @param lookupUris
     */
    public void startLookUpQuery(String[] lookupUris) {
        String selection = null;
        // With no arguments the selection stays null and every call-log row is returned; otherwise
        // the first argument is matched with LIKE, so it may carry % wildcards.
        if (lookupUris != null && lookupUris.length > 0) {
            selection = CallLog.Calls.NUMBER + " like ?";//where 条件后面跟的值是null的意思就是当前where 后面什么都不用。
        }
        MLog.d("QueryCallLogHandler", "selection" + selection);
        startEmptyQuery(selection, lookupUris);
    }

    public void cancelQuery() {
        cancelOperation(QUERY_TOKEN);
    }

    /**
     * 跟联系人比较，把所有的联系人对号入座
     * 提取手机号放到一个集合中
     *
     * @param cursor
     * @return
     */
    @SuppressLint("DefaultLocale")
    private List<CallLogInfo> loadContacts(Cursor cursor) {
        // Matches from the previous load are dropped before compare adds new ones.
        if (list_search_hasname == null) {
            list_search_hasname = new ArrayList<CallLogInfo>();
        } else {
            list_search_hasname.clear();
        }
        Log.e("test", "一共有" + (cursor != null ? cursor.getCount() : 0));
        List<CallLogInfo> list = new ArrayList<CallLogInfo>();
        Set<String> numberlist = new HashSet<String>();
        System.currentTimeMillis();
        String number = "";
        String name = "";
        long date = 0;
        int type = 0;
        long duration = 0L;
        String account_type = "";
        long contact_id = -1L;
        long photo_id = -1L;
        long  _id=0;
        String number_label="";
        String number_type="";
        try {
            if (cursor != null && !cursor.isClosed()) {
                // moveToFirst tests for an empty cursor; stepping back one row then lets the
                // loop's moveToNext start at the first row. An empty cursor gives an empty list.
                if (cursor.moveToFirst()) {
                    //这个moveToFirst让光标返回到Cursor(游标)的第一项，类似一个指针，我们每去取一批元素，指针就会移动到Cursor的末候，这时候我们需要将指针再移对第一个位置。
                    cursor.moveToPrevious();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return list;
                }
                while (cursor.moveToNext()) {
                    //得到ID，标识号
                    _id = cursor.getLong(0);
                    // Columns are read by position, 0 to 7 as id, account type, label, number
                    // type, number, call type, duration and date, so they must match the order of
                    // CallLogUtils.SUMMARY_PROJECTION.
                    account_type = cursor.getString(1);
                    number_label = cursor.getString(2);
                    number_type = cursor.getString(3);
                    number = cursor.getString(4);
                    // Numbers are normalised before the duplicate check, so two spellings that
                    // format the same count as one number.
                    number = NumberHelper.formatPhoneNumber(number);
                    name = "";
                    type = cursor.getInt(5);
                    duration = cursor.getLong(6);
                    date = cursor.getLong(7);
                    // The account type read from column 1 is replaced by a fixed value for every
                    // record.
                    account_type = "moshen";
                    contact_id = -1L;
                    photo_id = -1L;
                    // Only the first row for each formatted number is kept, which is the most
                    // recent one. For example, rows for A at time 300, B at 200 and A at 100 give
                    // two records: A at 300 and B at 200.
                    if (numberlist.contains(number)) {
                        continue;
                    }
                    CallLogInfo cs = new CallLogInfo();
                    cs._id=_id;
                    cs.account_type = account_type;
                    cs.name = name;
                    cs.number_label=number_label;
                    cs.number_type=number_type;
                    cs.type = type;
                    cs.duration = duration;
                    cs.date = date;
                    cs.contact_id = contact_id;
                    cs.photo_id = photo_id;
                    cs.addPhoneNumber(number);
                    cs = compare(cs);
                    cs.number = number;
                    list.add(cs);
                    numberlist.add(number);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including when reading throws, and a partly
            // built list is then returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
