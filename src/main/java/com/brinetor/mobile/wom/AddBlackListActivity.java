/*
 * Lets the user pick phone numbers from contacts, the call log or the SMS inbox, chosen by the
 * "addType" extra (0, 1 or 2), and hands them back to the caller. onCreate wires the views, then
 * initData shows a dialog and loads the chosen source on a background thread. initListView posts
 * back through handler to dismiss the dialog and bind MyAdapter. Each item click flips isSelected
 * for that position and updates setP, setN and setMap. OK joins the phone and name of each setMap
 * row with ";" into two extras and returns result code -1.
 */
package com.brinetor.mobile.wom;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AddBlackListActivity extends ListActivity implements View.OnClickListener {

    private static final String TAG = "AddBlackListActivity";

    private Button back, add_ok, add_cancel;
    private ViewHolder holder;
    private MyAdapter adapter;
    private ListView listView = null;
    /**
     * Holds the checked state, keyed by list position. Each MyAdapter constructor replaces it with
     * false for every row. Both getView and the item click listener read it.
     */
    HashMap<Integer, Boolean> isSelected;
    /**
     * Seeds MyAdapter.count, which the adapter then caps at the data size.
     */
    int scroll_num = 10;
    // data1,电话簿；data2,通话记录；data3,短信记录
    private ArrayList<HashMap<String, String>> data1 = new ArrayList<HashMap<String, String>>();

    private ArrayList<HashMap<String, String>> data2 = new ArrayList<HashMap<String, String>>();

    private ArrayList<HashMap<String, String>> data3 = new ArrayList<HashMap<String, String>>();

    /**
     * Read from the "addType" intent extra, default 0. It picks the loader in initData and the
     * second-line format in getView.
     */
    private int addType;
    /**
     * Phone numbers currently selected. As a set, a number picked from two rows is held once. OK
     * refuses to return while this set is empty.
     */
    Set<String> setP = new HashSet<String>();
    /**
     * Selected names. Rows named "未知" are stored with their position appended so that several
     * unknown rows stay distinct.
     */
    Set<String> setN = new HashSet<String>();
    /**
     * Selected row maps, from which OK builds the result. A row enters only when its phone was
     * newly added to setP.
     */
    Set<Map<String, Object>> setMap = new HashSet<Map<String, Object>>();
    /**
     * Phone and name buffers filled on OK. The same index in each buffer refers to the same row.
     */
    StringBuffer sb = new StringBuffer();
    StringBuffer sb1 = new StringBuffer();
    /**
     * Built in onCreate and returned through setResult with the "phone" and "name" extras.
     */
    Intent result;
    /**
     * Created on the main thread during construction, so posted Runnables run on the UI thread. It
     * is only used for post; handleMessage does nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        };
    };

    /**
     * Order matters here. The layout must be set before initComponents looks up views, and
     * listView must exist before initData starts the thread that later binds it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.call_guard_add_blacklist_contact_callog_msg_layout);
        ExitApplication.getInstance().addActivity(this);
        result = new Intent(this, CallGuardActivity.class);
        initComponents();
        addListener();
        initData();
    }

    /**
     * getListView relies on the layout containing the list view that ListActivity expects.
     */
    private void initComponents() {
        back = (Button) this.findViewById(R.id.call_record_back);
        add_ok = (Button) this.findViewById(R.id.add_ok);
        add_cancel = (Button) this.findViewById(R.id.add_cancel);

        listView = getListView();
    }

    private void addListener() {
        back.setOnClickListener(this);
        add_ok.setOnClickListener(this);
        add_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_record_back:
                finish();
                break;
            case R.id.add_ok:
                // With nothing selected, a toast is shown and the activity stays open.
                Iterator<String> iter = setP.iterator();
                if (iter.hasNext() == false) {
                    ToastFactory.getToast(this, "请选择要导入的电话号码！", true).show();
                    break;
                }

                // HashSet iteration order is not click order, but phone and name are appended
                // together, so they stay aligned. For example, rows {A, 123} and {未知, 456} give
                // "123;456" and "A;未知", possibly in the other order.
                Iterator<Map<String, Object>> iter2 = setMap.iterator();
                while (iter2.hasNext()) {
                    Map<String, Object> m = iter2.next();

                    sb.append(m.get("phone") + ";");
                    sb1.append(m.get("name") + ";");

                }
                // Drops the trailing ";" left by the loop.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                if (sb1.length() > 0) {
                    sb1.deleteCharAt(sb1.length() - 1);
                }

                result.putExtra("phone", sb.toString());
                result.putExtra("name", sb1.toString());
                // -1 is the value of Activity.RESULT_OK.
                this.setResult(-1, result);
                finish();
                break;
            case R.id.add_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The dialog stays up until initListView dismisses it on the UI thread.
        DialogTools.showDialog(this, "", true, this);

        addType = getIntent().getIntExtra("addType", 0);
        new Thread() {

            @Override
            public void run() {
                // Values other than 0, 1 and 2 load and bind nothing.
                switch (addType) {
                    case 0:
                        initListView(getInfoContact());
                        break;
                    case 1:
                        initListView(getInfoCallLog());
                        break;
                    case 2:
                        initListView(getInfoMsg());
                        break;
                }
            }

        }.start();

    }

    // 获取通话记录
    private ArrayList<HashMap<String, String>> getInfoCallLog() {
        // The projection order fixes the column indexes read below: 0 number, 1 cached name, 2
        // type, 3 date, in the provider's default sort order.
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{
                CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE
        }, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                // 获取电话号码
                String phone = cursor.getString(0);
                String name = cursor.getString(1);
                String type = cursor.getString(2);
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                // DATE holds epoch milliseconds. Here it is read as a string and parsed to a long.
                Date date = new Date(Long.parseLong(cursor.getString(3)));
                String time = sfd.format(date);

                map.put("phone", phone);
                if (TextUtils.isEmpty(name)) {
                    map.put("name", "未知");
                } else {
                    map.put("name", name);
                }
                map.put("time", time);
                // Type 2 (outgoing) becomes 去电 and type 3 (missed) becomes 未接. Every other type,
                // including incoming, is labelled 来电.
                if ("2".equals(type.trim())) {
                    map.put("type", "去电");
                } else if ("3".equals(type.trim())) {
                    map.put("type", "未接");
                } else {
                    map.put("type", "来电");
                }
                // Rows pile up in the data2 field, and that same list is returned and bound to the
                // adapter.
                data2.add(map);

                MLog.d(
                        TAG,
                        "phone: " + phone + " name: " + name + " type: " + type
                                + " time: " + time);

            }
        }
        cursor.close();
        return this.data2;
    }

    // 获取短信记录
    private ArrayList<HashMap<String, String>> getInfoMsg() {
        // Contact names are loaded first so that each SMS sender number can be mapped to a name.
        ArrayList<HashMap<String, String>> listCheck = getNameFromContact();
        // Only received messages are read, newest first through "date desc".
        final String uri = "content://sms/inbox";
        final String[] projection = new String[] {
                "_id", "address", "date", "body"
        };
        Cursor cursor = getContentResolver().query(Uri.parse(uri), projection, null, null,
                "date desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                String id = cursor
                        .getString(cursor.getColumnIndex("_id"));
                String address = cursor.getString(cursor
                        .getColumnIndex("address"));

                // The sender address is normalised through StringUtils.trimSmsNumber with "+86"
                // before it is matched against contact numbers.
                address = StringUtils.trimSmsNumber("+86", address);

                String body = cursor.getString(cursor.getColumnIndex("body"));
                // Returns null when no contact number matches exactly, and the row then gets "未知".
                String name = getNameByNum(listCheck, address);
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                // Unlike the call log, the date here is read directly as a long in milliseconds.
                Date date = new Date(cursor.getLong(cursor.getColumnIndex("date")));
                String time = sfd.format(date);

                if (TextUtils.isEmpty(name)) {
                    map.put("name", "未知");
                } else {
                    map.put("name", name);
                }
                map.put("phone", address);
                map.put("time", time);
                map.put("body", body);

                data3.add(map);
                MLog.d(
                        TAG,
                        "id : " + id + " address: " + address + " time : " + time
                                + " body : " + body + " name : " + name);
            }
        }
        // The cursor is closed here once read, and a null cursor throws at this line.
        cursor.close();
        return data3;

    }

    // 获取电话本信息
    private ArrayList<HashMap<String, String>> getInfoContact() {
        // Produces one row per phone number, each carrying its contact's display name. A contact
        // with two numbers gives two rows, and a contact with none gives no row. Numbers are read
        // with a second query keyed by the contact's _ID.
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (TextUtils.isEmpty(name)) {
                    name = "未知";
                }
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                String contactId = cursor.getString(nameIndex);
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                int numIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String strPhoneNumber;
                while (phone.moveToNext()) {
                    // 获取电话号码
                    strPhoneNumber = phone.getString(numIndex);
                    // Spaces are removed, and a leading +86 is dropped. For example, "+86 138 1234
                    // 5678" becomes "13812345678".
                    strPhoneNumber = strPhoneNumber.replace(" ", "");
                    if (strPhoneNumber.startsWith("+86")) {
                        strPhoneNumber = strPhoneNumber.replace("+86", "");
                    }
                    if (strPhoneNumber != null) {
                        sb.append(strPhoneNumber + "#");
                    }
                }
                // The numbers are joined with "#", the trailing "#" is removed, and the string is
                // split back so that each number gets its own map.
                if (sb.length() != 0) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                    String[] phones = sb.toString().split("#");
                    for (String ph : phones) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", name);
                        map.put("phone", ph);
                        data1.add(map);
                    }
                }
                phone.close();

            }
        }

        // Outside the loop, sb is the field buffer used for the result, not the per-contact
        // builder.
        MLog.d(TAG, sb.toString());
        cursor.close();
        return data1;
    }

    /**
     * A linear search in which the first row whose phone equals address wins. The result is null
     * when list is null or no row matches.
     */
    private String getNameByNum(ArrayList<HashMap<String, String>> list,
                                String address) {
        String str = null;
        if (list != null) {
            Iterator<HashMap<String, String>> iter = list.iterator();
            while (iter.hasNext()) {
                Map<String, String> m = iter.next();
                if (m.get("phone").equals(address)) {
                    str = m.get("name").toString();
                    break;
                }

            }
        }
        return str;
    }

    /**
     * Builds one map per contact that has at least one number. Each number overwrites "phone", so
     * only the contact's last number is kept. Because of the && test, only a null name becomes
     * "未知"; an empty name is stored as is.
     */
    public ArrayList<HashMap<String, String>> getNameFromContact() {
        StringBuilder sb;
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                sb = new StringBuilder();
                HashMap<String, String> map = new HashMap<String, String>();
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (name == null && TextUtils.isEmpty(name)) {
                    map.put("name", "未知");
                } else {
                    map.put("name", name);
                }

                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                String contactId = cursor.getString(nameIndex);
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                int numIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String strPhoneNumber;
                while (phone.moveToNext()) {
                    // 获取电话号码
                    strPhoneNumber = phone.getString(numIndex).replace(" ", "");
                    if (strPhoneNumber.startsWith("+86")) {
                        strPhoneNumber = strPhoneNumber.replace("+86", "");
                    }
                    if (strPhoneNumber != null) {
                        map.put("phone", strPhoneNumber);
                        sb.append(strPhoneNumber);
                    }
                }
                if (sb.length() != 0) {

                    list.add(map);
                }
                phone.close();

            }
        } else {
            // A null contacts cursor yields an empty list, so getNameByNum finds no names.
            return list;
        }
        cursor.close();
        return list;

    }

    /**
     * Runs on the loader thread, so all UI work is posted to the main thread. Building a new
     * MyAdapter also resets isSelected.
     */
    private void initListView(final ArrayList<HashMap<String, String>> data) {

        handler.post(new Runnable() {

            public void run() {
                DialogTools.dismissDialog(AddBlackListActivity.this);
                adapter = new MyAdapter(AddBlackListActivity.this, data);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Reuses the holder field for the clicked row so that its checkbox can be
                        // toggled straight away.
                        holder = (ViewHolder) view.getTag();
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map = (Map<String, Object>) parent
                                .getItemAtPosition(position);
                        final String phone = map.get("phone").toString();
                        final String name = map.get("name").toString();
                        holder.select.toggle();

                        if (isSelected.get(position)) {
                            isSelected.put(position, false);
                            // Deselecting removes this row's phone, name and map from the
                            // selection sets.
                            if (setP.contains(phone)) {
                                setP.remove(phone);
                            }
                            if (setN.contains(name)) {
                                setN.remove(name);
                            }
                            if (setMap.contains(map)) {
                                setMap.remove(map);
                            }
                        } else {
                            isSelected.put(position, true);
                            // setP用来保存已经选择的电话号码
                            if (setP.add(phone)) {
                                setMap.add(map);
                            }
                            // For example, an unknown row at position 3 is stored as "未知3".
                            if ("未知".equals(name)) {

                                setN.add(name + position);
                            } else {
                                setN.add(name);
                            }

                        }

                        // Redraws the list so that each checkbox follows isSelected, including on
                        // recycled views.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * An inner adapter that reads the activity's addType and writes its isSelected and holder
     * fields.
     */
    class MyAdapter extends BaseAdapter {

        Context context;
        LayoutInflater mInflater;
        ArrayList<HashMap<String, String>> mData;
        int count = scroll_num;

        public MyAdapter(Context c, ArrayList<HashMap<String, String>> data) {
            this.context = c;
            this.mData = data;
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // For example, with 4 rows count drops from 10 to 4.
            if (count > mData.size()) {
                count = mData.size();
            }
            isSelected = new HashMap<Integer, Boolean>();
            for (int i = 0; i < data.size(); i++) {
                isSelected.put(i, false);
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled. The ViewHolder is stored as the view's tag so the child
            // views are found only once.
            if (convertView == null) {
                convertView = mInflater
                        .inflate(
                                R.layout.call_guard_add_blacklist_contact_callog_msg_layout_item,
                                null);
                holder = new ViewHolder();
                holder.t1 = (TextView) convertView.findViewById(R.id.t1);
                holder.t2 = (TextView) convertView.findViewById(R.id.t2);
                holder.select = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first line shows the name, or the phone when the name is missing or "未知".
            if (mData.get(position).get("name") == null
                    || "未知".equals(mData.get(position).get("name"))) {

                holder.t1.setText(mData.get(position).get("phone").toString());
            } else {

                holder.t1.setText(mData.get(position).get("name").toString());
            }

            // The second line depends on addType: 0 shows the phone, 1 shows the time, four spaces
            // and the call type, and anything else shows the time, a tab and the SMS body.
            if (addType == 0) {
                if (mData.get(position).get("phone") != null) {
                    holder.t2.setText(mData.get(position).get("phone").toString());
                }
            } else if (addType == 1) {
                holder.t2.setText(mData.get(position).get("time").toString()
                        + "    " + mData.get(position).get("type"));
            } else {
                String body = mData.get(position).get("body").toString();
                // Bodies longer than 40 characters are cut to their first third plus "...". For
                // example, a 90-character body shows 30 characters and a 41-character body shows
                // 13.
                if (body.length() > 40) {
                    body = body.substring(0, body.length() / 3) + "...";
                }
                holder.t2.setText(mData.get(position).get("time").toString()
                        + "\t" + body);
            }
            // Always sets the checkbox from isSelected, so a recycled view does not keep another
            // row's check.
            holder.select.setChecked(isSelected.get(position));
            return convertView;
        }

    }

    /**
     * Cached child views of a row: t1 is the first line, t2 the second and select the checkbox.
     */
    class ViewHolder {
        TextView t1, t2;
        CheckBox select;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAll with the set itself empties setP.
        setP.removeAll(setP);
        sb.delete(0, sb.length());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with UmengUtils.onResume in onResume.
        UmengUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }

}
