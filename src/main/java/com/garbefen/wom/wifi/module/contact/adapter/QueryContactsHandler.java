/*
 * Runs contact queries in the background and turns each finished cursor into a sorted list of
 * PhoneInfo for display. startEmptyQuery posts a query under a token, and onQueryComplete passes
 * the cursor to startLoadContacts. That method's AsyncTask uses the token to choose loadContacts
 * or loadSIMContacts, stores the result in a static list and marks that query as complete.
 * ChooseType then builds the list for ContactsFragment's show type, copies it into the fragment's
 * current list and sends a broadcast. ShowCursor finally tells the stop-load handler whether the
 * list is empty. The static lists and flags are shared by every instance and kept after it.
 */
package com.garbefen.wom.wifi.module.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsProjection;
import com.garbefen.wom.wifi.module.contact.fragment.ContactsFragment;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUtil;
import com.garbefen.wom.wifi.utils.StrUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class QueryContactsHandler extends AsyncQueryHandler {

    /**
     * Only data rows whose mimetype equals this value add a phone number in loadContacts; rows of
     * other types only overwrite the entry's mimetype field.
     */
    private static final String MIME_TYPE = "vnd.android.cursor.item/phone_v2";

    /*
	 * 查询完毕后跳转的标志
	 */
    public static final int QUERY_COMPLETE = 0;
    public static final int QUERY_COMPLETE_SEARCH = 3;
    /**
     * ShowCursor sends QUERY_NO_CONTACTS for an empty list and Refresh for a non-empty one, after
     * removing pending copies of both.
     */
    public static final int QUERY_NO_CONTACTS = 1;
    public static final int QUERY_NO_RESULTS = 2;
    public static final int Refresh = 4;

    /**
     * Tokens passed to startEmptyQuery; startLoadContacts uses them to pick the loader, and
     * cancelQuery cancels both.
     */
    public static final int QUERY_TOKEN_sim = 303;
    public static final int QUERY_TOKEN_phone = 304;

    /**
     * Action of the broadcast that ChooseType sends each time it publishes a list.
     */
    public static final String action = "call.broadcast.action";

    private static final String TAG = QueryContactsHandler.class.getSimpleName();
    /**
     * Collator for the China locale, used through mAscComparator to order sort keys.
     */
    private static Comparator<Object> mChineseComparator = Collator.getInstance(Locale.CHINA);

    /**
     * Phone contacts from the latest completed phone query; each completion replaces the whole
     * list.
     */
    public static List<PhoneInfo> phone_list = new ArrayList<PhoneInfo>();

    private static final String[] Phone_SelectionArgs = {"sim"};
    /**
     * The LIKE pattern is built as '%' || arg || '%' with the argument "sim", so rows whose
     * account_type contains it are excluded, while rows with a null account_type are kept.
     */
    private static final String Phone_Select = "account_type not like '%' || ? || '%' "
            + "or account_type is null";
    /**
     * Set to true when the matching query first completes. ChooseType requires both flags before
     * it shows the merged "all" list.
     */
    private static boolean phone_onQueryComplete = false;
    private static boolean sim_onQueryComplete = false;
    private static final String SORT_KEY_ORDER = "sort_key COLLATE LOCALIZED ASC";
    private static List<PhoneInfo> cursor_sim = new ArrayList<PhoneInfo>();
    public static boolean Is_Refresh = true;
    public static boolean isPhone_onQueryComplete() {
        return phone_onQueryComplete;
    }

    public static List<PhoneInfo> getCursor_sim() {
        return cursor_sim;
    }

    public static void setCursor_sim(List<PhoneInfo> cursor_sim) {
        QueryContactsHandler.cursor_sim = cursor_sim;
    }

    public static boolean isSim_onQueryComplete() {
        return sim_onQueryComplete;
    }

    public static void setPhone_onQueryComplete(boolean phone_onQueryComplete) {
        QueryContactsHandler.phone_onQueryComplete = phone_onQueryComplete;
    }

    private Activity mActivity;

    private Handler mStopLoadHandler;

    /**
     * Queries run against the activity's content resolver, and status messages go to
     * stopLoadHandler.
     */
    public QueryContactsHandler(Activity activity, Handler stopLoadHandler) {
        super(activity.getContentResolver());
        mActivity = activity;
        mStopLoadHandler = stopLoadHandler;
    }

    /**
     * Gets the finished cursor together with the token it was started under; the loader closes the
     * cursor.
     */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

        startLoadContacts(cursor, token);

    }

    /**
     * The load task in progress, or null once its onPostExecute has run.
     */
    AsyncTask<Object, Object, List<PhoneInfo>> mLoadTask = null;

    private void startLoadContacts(Cursor cursor, int token){
        // A still-running earlier load is cancelled only after the SIM query has completed once. A
        // cancelled AsyncTask runs onCancelled rather than onPostExecute, so it does not signal
        // the handler, but its doInBackground may already have replaced a static list.
        if(isSim_onQueryComplete() && mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING){
            mLoadTask.cancel(true);
        }

        mLoadTask = new AsyncTask<Object, Object, List<PhoneInfo>>(){
            // Runs off the UI thread. It replaces the static list that matches the token, then
            // calls ChooseType, which also fills the fragment list and sends the broadcast from
            // this thread.
            @Override
            protected List<PhoneInfo> doInBackground(Object... params) {
                //分别获取手机联系人列表和sim卡列表
                Cursor cursor = (Cursor) params[0];
                int token = (Integer) params[1];
                //查询完成后的游标保存在cursor中，这里可以对联系人进行你要做的操作
                if (token == QUERY_TOKEN_sim) {
                    Log.e("yr", "sim卡查询完毕");
                    sim_onQueryComplete = true;
                    cursor_sim = loadSIMContacts(cursor);
                    Log.d(TAG, "sim" + getCursor_sim().size());
                    Is_Refresh = false;
                } else if (token == QUERY_TOKEN_phone) {
                    Log.e("yr", "手机查询完毕");
                    phone_onQueryComplete = true;
                    phone_list = loadContacts(cursor);
                    Log.d(TAG, "phone" + phone_list.size());
                    Is_Refresh = false;
                }
                //查询完毕后重新显示列表
                return ChooseType();
            }

            // Runs on the UI thread. ShowCursor signals the handler, and clearing mLoadTask means
            // the next load will not try to cancel this task.
            @Override
            protected void onPostExecute(List<PhoneInfo> result) {
                ShowCursor(result);
                super.onPostExecute(result);
                mLoadTask = null;
            }

        };

        // The order of the arguments matters, because doInBackground reads params[0] as the cursor
        // and params[1] as the token.
        mLoadTask.execute(cursor, token);

    }

    /**
     * Rebuilds and publishes the list from the lists already loaded, without a new query, for
     * example after the show type changes.
     */
    public void show() {
        ShowCursor(ChooseType());
    }

    /**
     * Logs the name, the number count and the mimetype of each SIM entry.
     */
    public void showContactsInfo() {
        int size = getCursor_sim().size();
        for (int i = 0; i < size; i++) {
            String name = getCursor_sim().get(i).getDisplay_name();
            Log.i(TAG, "++++++++++++++++++++++++++++++n" + name + "geshu：" + getCursor_sim().get(i).getPhoneNumberList().size()
                    + getCursor_sim().get(i).mimetype);
        }
    }

    /**
     * The token alone decides which loader handles the result; the same projection, selection and
     * sort order are used for any URI.
     */
    public void startEmptyQuery(int token, Uri uri) {
        startQuery(token, null, uri,
                ContactsProjection.PhoneContacts.Phone_Contacts_PROJECTION, Phone_Select, Phone_SelectionArgs,
                SORT_KEY_ORDER);
    }

    public void cancelQuery() {
        this.cancelOperation(QUERY_TOKEN_sim);
        this.cancelOperation(QUERY_TOKEN_phone);
    }

    /**
     * A null list, which happens in "all" mode while a query is still pending, removes pending
     * messages and sends nothing new.
     */
    private void ShowCursor(List<PhoneInfo> cursor) {
        //这里可以决定以展示方式展示游标结果

        mStopLoadHandler.removeMessages(QUERY_NO_CONTACTS);
        mStopLoadHandler.removeMessages(Refresh);
        if (cursor != null) {
            if (cursor.size() <= 0) {
                mStopLoadHandler.sendEmptyMessage(QUERY_NO_CONTACTS);
            } else {
                mStopLoadHandler.sendEmptyMessage(Refresh);
            }
        }
    }

    /**
     * Orders PhoneInfo entries by their sort key under the Chinese collator.
     */
    public static Comparator<PhoneInfo> mAscComparator = new Comparator<PhoneInfo>() {

        @Override
        public int compare(PhoneInfo lhs, PhoneInfo rhs) {
            return mChineseComparator.compare(lhs.getSort_key(), rhs.getSort_key());
        }
    };

    /**
     * In "all" mode the result is null until both queries have completed; after that it is the two
     * lists combined and sorted. The phone and SIM modes return whatever that side has loaded,
     * which may be an empty list. A non-null result is copied into ContactsFragment's current
     * list, and a broadcast follows.
     */
    public List<PhoneInfo> ChooseType() {
        List<PhoneInfo> cursor = new ArrayList<PhoneInfo>();
        boolean send = true;
        switch (ContactsFragment.getPhone_or_sim_show_type()) {
            case ContactsFragment.show_type_all:
                if (sim_onQueryComplete && phone_onQueryComplete) {
                    Log.e("yr", "显示全部a");
                    Is_Refresh = false;
                    // Either stored list may be null, so only the non-null ones are added.
                    if (getCursor_sim() != null && phone_list != null) {
                        cursor.addAll(getCursor_sim());
                        cursor.addAll(phone_list);
                    } else if (getCursor_sim() != null && phone_list == null) {
                        cursor.addAll(getCursor_sim());
                    } else if (getCursor_sim() == null && phone_list != null) {
                        cursor.addAll(phone_list);
                    }
                    // Each list was ordered on its own, so the combined list is sorted again by
                    // sort key.
                    Collections.sort(cursor, mAscComparator);
                } else {
                    // A null return makes ShowCursor send nothing, and send=false leaves the
                    // fragment list unchanged.
                    cursor = null;
                    send = false;
                }

                break;
            case ContactsFragment.show_type_phone:
                Is_Refresh = false;
                Log.e("yr", "只显示手机");
                if (phone_onQueryComplete && phone_list != null) {
                    cursor.addAll(phone_list);
                }
                break;
            case ContactsFragment.show_type_sim:
                Is_Refresh = false;
                Log.e("yr", "只显示sim卡");
                if (sim_onQueryComplete && getCursor_sim() != null) {
                    cursor.addAll(getCursor_sim());
                }
                break;
        }
        if (send) {
            // The fragment list is created if it is missing and cleared otherwise, so afterwards
            // it holds exactly the entries of cursor.
            if (ContactsFragment.getCurrent_list() == null) {
                ContactsFragment.setCurrent_list(new ArrayList<PhoneInfo>());
            } else {
                ContactsFragment.getCurrent_list().clear();
            }
            ContactsFragment.getCurrent_list().addAll(cursor);
            sendCallBroadcast();
        }
        return cursor;
    }

    public void sendCallBroadcast() {
        Intent intent = new Intent(action);
        mActivity.sendBroadcast(intent);
    }

    /**
     * Data rows for the same contact id are merged into one PhoneInfo; only phone-type rows add a
     * number. Entries are grouped by whether the name starts with a kanji, each group is sorted,
     * and the non-kanji entries are merged in by first letter. If reading throws, the exception is
     * printed and the entries built so far are still returned. The cursor is closed in every case.
     */
    @SuppressLint("DefaultLocale")
    private List<PhoneInfo> loadContacts(Cursor phoneCursor) {
        List<PhoneInfo> phone_kanji = new ArrayList<PhoneInfo>();
        HashMap<String, PhoneInfo> contact_id_kanjistart = new HashMap<String, PhoneInfo>();

        List<PhoneInfo> phone_nonkanji = new ArrayList<PhoneInfo>();
        HashMap<String, PhoneInfo> contact_id_nonkanjistart = new HashMap<String, PhoneInfo>();

        List<PhoneInfo> phone_list = new ArrayList<PhoneInfo>();

        try {
            if (phoneCursor != null) {
                if (phoneCursor.isClosed()) {
                    return phone_list;
                }

                // moveToFirst shows the cursor has rows, and moveToPrevious puts it back before
                // the first row so the loop also reads that row.
                if (!phoneCursor.moveToFirst()) {
                    return phone_list;
                }
                phoneCursor.moveToPrevious();
                while (phoneCursor.moveToNext()) {
                    // 按投影列的顺序读取各字段
                    String displayName;
                    // These fixed indexes (0 name, 1 contact id, 3 id, 5 photo id, 6 number, 7
                    // mimetype) must be kept in step with Phone_Contacts_PROJECTION.
                    if (phoneCursor.getString(0) == null) {
                        displayName = "";
                    } else {
                        displayName = phoneCursor.getString(0);
                    }
                    long contactId = phoneCursor.getLong(1);
                    long id = phoneCursor.getLong(3);
                    long photo_id = phoneCursor.getLong(5);
                    String number = phoneCursor.getString(6);
                    String mimetype = phoneCursor.getString(7);

                    boolean be_kanji = false;
                    boolean be_nonkanji = false;

                    // Keys are the contact id as a string; a contact is in at most one map, chosen
                    // by its first row.
                    be_kanji = contact_id_kanjistart.containsKey(contactId + "");
                    be_nonkanji = contact_id_nonkanjistart.containsKey(contactId + "");

                    PhoneInfo phoneInfo;
                    if (true == be_kanji) {
                        phoneInfo = contact_id_kanjistart.get(contactId + "");
                        phoneInfo.mimetype = mimetype;
                        if (phoneInfo.mimetype.equals(MIME_TYPE)) {
                            Log.i("aa", "号码添加");
                            phoneInfo.addPhoneNumber(number);
                        }

                    } else if (true == be_nonkanji) {
                        phoneInfo = contact_id_nonkanjistart.get(contactId + "");
                        phoneInfo.mimetype = mimetype;
                        Log.i("aa", "号码添加");
                        if (phoneInfo.mimetype.equals(MIME_TYPE)) {
                            phoneInfo.addPhoneNumber(number);
                        }
                    } else {
                        // A new entry takes its name, id and photo from the first row seen for the
                        // contact.
                        String account_type = "phone";
                        phoneInfo = new PhoneInfo();
                        phoneInfo.setDisplay_name(displayName);
                        phoneInfo.set_id(id);
                        phoneInfo.setContact_id_or_number(contactId);
                        phoneInfo.setAccount_type(account_type);
                        phoneInfo.setPhoto_id(photo_id);
                        phoneInfo.mimetype = mimetype;
                        if (phoneInfo.mimetype.equals(MIME_TYPE)) {
                            phoneInfo.addPhoneNumber(number);
                        }
                        // The placeholder is used only for the pinyin and for the first-character
                        // check, which would fail on an empty string; the stored display name
                        // stays empty.
                        if (StrUtil.isEmpty(displayName)) {
                            displayName = "(未知)";
                        }
                        PinyinUtil.chineseStringToPinyinUnit(displayName,
                                phoneInfo.getNamePinyinUnits());
                        // The pinyin sort key is upper-cased, and praseSortKey adds a leading '#'
                        // when it does not start with a letter.
                        String pinyin = PinyinUtil.getSortKey(phoneInfo.getNamePinyinUnits()).toUpperCase();
                        phoneInfo.setSort_key(praseSortKey(pinyin));

                        // The first character of the name decides which group the entry joins.
                        boolean is_kanji = PinyinUtil.isKanji(displayName.charAt(0));
                        if (true == is_kanji) {
                            contact_id_kanjistart.put(contactId + "", phoneInfo);
                        } else {
                            contact_id_nonkanjistart.put(contactId + "", phoneInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();  
        } finally {  
            if (phoneCursor != null) {  
                phoneCursor.close();  
            }  
        }
        //排序+增加汉字开头和非汉字开头的数字。
        phone_kanji.addAll(contact_id_kanjistart.values());
        // Each group is sorted on its own; non-kanji entries are then merged into the sorted kanji
        // entries.
        Collections.sort(phone_kanji, mAscComparator);

        phone_nonkanji.addAll(contact_id_nonkanjistart.values());
        Collections.sort(phone_nonkanji, mAscComparator);

        phone_list.addAll(phone_kanji);

        int i;
        int pos = 0;
        boolean check_is_foot = false;
        // For each non-kanji entry in order, the loop scans from pos for the first entry whose
        // first letter is greater, and inserts before it. Example: kanji first letters [B, D] and
        // non-kanji C. At j=0, B>C fails and pos becomes 1; at j=1, D>C holds and pos becomes 2; C
        // is inserted at 1, giving [B, C, D].
        for (i = 0; i < phone_nonkanji.size(); i++) {
            String nonkanji = PinyinUtil.getFirstLetter(phone_nonkanji.get(i).getNamePinyinUnits());
            int j;
            // 从上一次停下的位置继续查找插入点
            for (j = pos; j < phone_list.size(); j++) {
                String kanji = PinyinUtil.getFirstLetter(phone_list.get(j).getNamePinyinUnits());
                // pos counts every entry visited, including the one that ends the scan. After the
                // insertion at j, pos therefore points at that larger entry, which now sits at
                // j+1, and the next search starts there.
                pos++;
                char c = kanji.charAt(0);
                if (c > nonkanji.charAt(0)) {
                    check_is_foot = true;
                    break;
                } else {
                    check_is_foot = false;
                }
            }

            // No larger letter was found, so j equals the size and the entry is appended. The
            // extra pos++ moves pos past the new last entry.
            if (j >= phone_list.size()) {
                pos++;
                check_is_foot = true;
            }

            if (true == check_is_foot) {
                check_is_foot = false;
                phone_list.add(j, phone_nonkanji.get(i));
            }
        }


        Log.i("test", "ss:" + phone_list.size());

        return phone_list;
    }


    /**
     * Each SIM row is one contact with one number. Columns are looked up by name, and a missing
     * column gives an empty value, except _id, whose absence skips the row. Entries are keyed by
     * _id, so a repeated id replaces the earlier entry. Grouping, sorting, merging and closing the
     * cursor work as in loadContacts.
     */
    @SuppressLint("DefaultLocale")
    private List<PhoneInfo> loadSIMContacts(Cursor sim_Cursor) {

        List<PhoneInfo> sim_kanji = new ArrayList<PhoneInfo>();
        HashMap<String, PhoneInfo> contact_id_kanjistart = new HashMap<String, PhoneInfo>();

        List<PhoneInfo> sim_nonkanji = new ArrayList<PhoneInfo>();
        HashMap<String, PhoneInfo> contact_id_nonkanjistart = new HashMap<String, PhoneInfo>();

        List<PhoneInfo> sim_list = new ArrayList<PhoneInfo>();

        try {
            if (sim_Cursor != null) {
                if (sim_Cursor.isClosed()) {
                    return sim_list;
                }

                if (!sim_Cursor.moveToFirst()) {
                    return sim_list;
                }
                sim_Cursor.moveToPrevious();
                while (sim_Cursor.moveToNext()) {

                    int indexname = sim_Cursor.getColumnIndex("name");
                    String name = "";
                    if (-1 != indexname) {
                        if (sim_Cursor.getString(indexname) == null) {
                            name = "";
                        } else {
                            name = sim_Cursor.getString(indexname);
                        }
                    }

                    int indexnumber = sim_Cursor.getColumnIndex("number");
                    String phonenumber = "";
                    if (-1 != indexnumber) {
                        if (sim_Cursor.getString(indexnumber) == null) {
                            phonenumber = "";
                        } else {
                            phonenumber = sim_Cursor.getString(indexnumber);
                        }
                    }
                    String account_type = "sim";
                    long id = -1;
                    int indexid = sim_Cursor.getColumnIndex("_id");
                    if (-1 != indexid) {
                        id = sim_Cursor.getLong(indexid);
                    } else {
                        continue;
                    }
                    // SIM entries have no photo, so the photo id is -1.
                    long photo_id = -1;
                    PhoneInfo phoneInfo;
                    phoneInfo = new PhoneInfo();
                    phoneInfo.setDisplay_name(name);
                    phoneInfo.set_id(id);
                    phoneInfo.addPhoneNumber(phonenumber);
                    Log.e("test", "姓名: " + name + " 号码: " + phonenumber);
                    phoneInfo.setAccount_type(account_type);
                    phoneInfo.setPhoto_id(photo_id);

                    // With no name, the number is used for the pinyin and the grouping, while the
                    // stored display name stays empty.
                    if (StrUtil.isEmpty(name) && !StrUtil.isEmpty(phonenumber)) {
                        name = phonenumber;
                    } else if (StrUtil.isEmpty(name) && StrUtil.isEmpty(phonenumber)) {
                        // A row with neither name nor number is skipped and its PhoneInfo is
                        // dropped.
                        continue;
                    }
                    PinyinUtil.chineseStringToPinyinUnit(name,
                            phoneInfo.getNamePinyinUnits());
                    String pinyin = PinyinUtil.getSortKey(phoneInfo.getNamePinyinUnits()).toUpperCase();
                    phoneInfo.setSort_key(praseSortKey(pinyin));

                    boolean is_kanji = PinyinUtil.isKanji(name.charAt(0));
                    if (true == is_kanji) {
                        contact_id_kanjistart.put(id + "", phoneInfo);
                    } else {
                        contact_id_nonkanjistart.put(id + "", phoneInfo);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();  
        } finally {  
            if (sim_Cursor != null) {  
                sim_Cursor.close();  
            }  
        }  

        sim_kanji.addAll(contact_id_kanjistart.values());
        Collections.sort(sim_kanji, mAscComparator);

        sim_nonkanji.addAll(contact_id_nonkanjistart.values());
        Collections.sort(sim_nonkanji, mAscComparator);

        // Same first-letter merge as in loadContacts, with pos resuming after each insertion.
        sim_list.addAll(sim_kanji);

        int i;
        int pos = 0;
        boolean check_is_foot = false;
        for (i = 0; i < sim_nonkanji.size(); i++) {
            String nonkanji = PinyinUtil.getFirstLetter(sim_nonkanji.get(i).getNamePinyinUnits());
            int j;
            // 从上一次停下的位置继续查找插入点
            for (j = pos; j < sim_list.size(); j++) {
                String kanji = PinyinUtil.getFirstLetter(sim_list.get(j).getNamePinyinUnits());
                pos++;
                char c = kanji.charAt(0);
                if (c > nonkanji.charAt(0)) {
                    check_is_foot = true;
                    break;
                } else {
                    check_is_foot = false;
                }
            }

            if (j >= sim_list.size()) {
                pos++;
                check_is_foot = true;
            }

            if (true == check_is_foot) {
                check_is_foot = false;
                sim_list.add(j, sim_nonkanji.get(i));
            }
        }

        Log.i("test", "ss:" + sim_list.size());
        return sim_list;
    }

    /**
     * Returns null for a null or empty key, adds a leading '#' when the first character is not an
     * ASCII letter, and otherwise returns the key unchanged. For example, "3ABC" becomes "#3ABC"
     * and "ZHANG" stays "ZHANG".
     */
    private String praseSortKey(String sortKey) {
        String key = sortKey;
        if (sortKey != null && sortKey.length() > 0) {
            if (sortKey.charAt(0) < 'a' || sortKey.charAt(0) > 'z') {
                if (sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z') {
                    char ch = '#';
                    key = String.valueOf(ch) + sortKey;
                }
            }
        } else {
            key = null;
        }

        return key;
    }
}
