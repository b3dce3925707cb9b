/*
 * Lets the user pick a phone number from either the call log or the contacts and hands it back to
 * the calling activity as a result. onCreate wires the views and starts on the call log, and the
 * two source buttons switch between loadCallLogData and loadContactData. Each loader queries the
 * content provider on a new thread and builds a list of maps keyed "name" and "phone", plus
 * "time", "type" and "ty" for calls; it then installs a fresh adapter and dismisses the dialog on
 * the UI thread. Tapping a row returns that row's "phone" value through setResult and closes the
 * screen.
 */
package com.brinetor.mobile.wom;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.tools.DialogTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从通话记录或通讯录中选择号码
 */
public class GetContactPeopleActivity extends ListActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "GetContactPeopleActivity";

    /**
     * The activity itself, kept for the dialog and adapter calls made from inner classes and
     * worker threads.
     */
    private Context context;
    private Button backBtn;
    private Button callLogBtn;// 通话记录按钮
    private Button contactInfoBtn;// 通讯录按钮
    private ListView listView = null;
    private TextView pagerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_contact_people_activity);
        context = this;
        initComponents();
        setListener();
        setData();
    }

    private void initComponents() {
        backBtn = (Button) findViewById(R.id.left_button);
        callLogBtn = (Button) findViewById(R.id.call_log_button);
        contactInfoBtn = (Button) findViewById(R.id.contact_info_button);
        listView = getListView();
        pagerTitle = (TextView) findViewById(R.id.pager_title);
    }

    private void setListener() {
        backBtn.setOnClickListener(this);
        callLogBtn.setOnClickListener(this);
        contactInfoBtn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Starts on the call log source; the disabled call log button marks it as the active one, the
     * same convention onClick uses when switching.
     */
    private void setData() {
        pagerTitle.setText("从通话记录选择");
        callLogBtn.setEnabled(false);
        loadCallLogData();
    }

    /**
     * The dialog opened here stays up until getInfoContact dismisses it on the UI thread; the
     * provider reads run on a plain new Thread so they do not block the UI.
     */
    private void loadContactData() {
        DialogTools.showDialog(context, "", true, this);
        new Thread() {
            @Override
            public void run() {
                getInfoContact();
            }
        }.start();
    }

    /**
     * 联系人号码
     * 
     * @return
     */
    private List<Map<String, Object>> getInfoContact() {
        // Runs on the worker thread started by loadContactData; the list is filled here and only
        // read by the adapter after runOnUiThread hands it over.
        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);

        // One pass per contact; each contact yields zero, one or several list entries, one for
        // each of its phone numbers.
        while (cursor.moveToNext()) {
            StringBuilder sb = new StringBuilder();

            // 取得联系人名字
            int nameFieldColumnIndex = cursor
                    .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String name = cursor.getString(nameFieldColumnIndex);

            if (TextUtils.isEmpty(name) || name == null) {
                // 若联系人无名字，设为未知
                name = "未知";
            }

            // 取得电话号码
            String ContactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // A second query per contact, selecting its phone rows by CONTACT_ID.
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
                    + " = " + ContactId, null, null);
            int phoneFieldColumnIndex = phone.getColumnIndex(Phone.NUMBER);
            while (phone.moveToNext()) {
                String strPhoneNumber = phone.getString(phoneFieldColumnIndex);
                // 排出号码中的空格
                strPhoneNumber = strPhoneNumber.replace(" ", "");
                // replace removes every "+86", not only a leading one; e.g. "+86 12345 678"
                // becomes "+8612345678" after the space step and then "12345678".
                if (strPhoneNumber.startsWith("+86")) {
                    strPhoneNumber = strPhoneNumber.replace("+86", "");
                }
                if (strPhoneNumber != null) {
                    // Numbers are joined with a '#' separator and split apart again below, e.g.
                    // "111" and "222" give "111#222#".
                    sb.append(strPhoneNumber + "#");
                }
            }
            // A contact with no phone rows leaves sb empty and adds nothing to the list.
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1); // 删除字符串中最后一个符号'#'
                String[] s = sb.toString().split("#");// 分割号码为单个

                // For the example, the trimmed "111#222" splits into "111" and "222", giving two
                // entries that share the contact's name.
                for (String ph : s) {
                    Map<String, Object> map = new HashMap<String, Object>();

                    map.put("name", name);
                    map.put("phone", ph);
                    list.add(map);
                }
            }

            // Closed inside the loop so each contact's phone cursor is released before the next
            // contact is read.
            phone.close();
        }

        cursor.close();
        // Adapter and dialog changes must happen on the UI thread, so they are posted from the
        // worker thread; the new adapter replaces whichever source was shown before.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MyContactAdapter adapter = new MyContactAdapter(context, list);
                listView.setAdapter(adapter);
                DialogTools.dismissDialog(GetContactPeopleActivity.this);
            }
        });

        return list;
    }

    /**
     * 加载通信记录数据
     */
    private void loadCallLogData() {
        // Same pattern as loadContactData: dialog first, provider query on a new thread, and the
        // result installed by getInfoCallLog on the UI thread.
        DialogTools.showDialog(context, "", true, this);
        new Thread() {
            @Override
            public void run() {
                getInfoCallLog();
            }
        }.start();
    }

    /**
     * 获取通信记录
     * 
     * @return List<Map<String,Object>>
     */
    private List<Map<String, Object>> getInfoCallLog() {
        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        ContentResolver cr = getContentResolver();
        // The column order here fixes the indexes read below: 0 number, 1 cached name, 2 type, 3
        // date.
        String[] projection = new String[] { CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
                CallLog.Calls.DATE };

        Cursor cur = cr.query(CallLog.Calls.CONTENT_URI, projection, null,
                null, CallLog.Calls.DEFAULT_SORT_ORDER);
        // When the query returns null no list is built, and the current adapter stays in place.
        if (cur != null) {
            while (cur.moveToNext()) {
                Map<String, Object> map = new HashMap<String, Object>();

                String phone = cur.getString(0);
                String name = cur.getString(1);
                String type = cur.getString(2);
                // The date column holds epoch milliseconds; "hh" is the 1 to 12 hour field and the
                // pattern has no AM/PM marker, so 13:05 is shown as 01:05.
                SimpleDateFormat sfd = new SimpleDateFormat("MM-dd hh:mm");
                Date date = new Date(Long.parseLong(cur.getString(3)));
                String time = sfd.format(date);

                map.put("phone", phone);
                // A null or an empty cached name both end up as "未知"; the second check covers the
                // empty string, which the first branch would have stored as is.
                if (name != null) {
                    map.put("name", name);
                } else {
                    map.put("name", "未知");
                }
                if (TextUtils.isEmpty(name)) {
                    map.put("name", "未知");
                }

                map.put("time", time);
                // "type" is the label shown and "ty" is the code MyCallLogAdapter turns into an
                // icon; provider types 1, 2 and 3 map to incoming, outgoing and missed, and any
                // other value is labelled and drawn as incoming.
                if ("1".equals(type.trim())) {
                    map.put("type", "来电");
                    map.put("ty", "1");
                } else if ("2".equals(type.trim())) {
                    map.put("type", "去电");
                    map.put("ty", "2");
                } else if ("3".equals(type.trim())) {
                    map.put("type", "未接");
                    map.put("ty", "3");
                } else {
                    map.put("type", "来电");
                    map.put("ty", "1");
                }
                // Only numbers exactly 11 characters long are listed, so "12345" or a number with
                // a "+86" prefix is skipped, though every row is still logged below.
                if(phone.length() == 11){
                	list.add(map);
                }

                MLog.d(TAG, "phone: " + phone + " name: " + name + " type: "
                        + type + " time: " + time);
            }
            cur.close();
            // Posted only after the cursor is closed and the whole list is built, so the adapter
            // never sees a list that is still being filled.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MyCallLogAdapter adapter = new MyCallLogAdapter(context,
                            list);
                    listView.setAdapter(adapter);
                    DialogTools.dismissDialog(GetContactPeopleActivity.this);
                }
            });
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        // Each source button disables itself and re-enables the other, so only the inactive source
        // can be clicked; the backgrounds swap to match, and the chosen loader starts a new query
        // every time.
        switch (v.getId()) {
        case R.id.left_button:// 返回
            finish();
            break;
        case R.id.call_log_button:// 通话记录
        	pagerTitle.setText("从通话记录选择");
            contactInfoBtn
                    .setBackgroundResource(R.drawable.bill_or_detial_search_btn1_xml);
            contactInfoBtn.setEnabled(true);
            callLogBtn.setEnabled(false);
            callLogBtn
                    .setBackgroundResource(R.drawable.bill_or_detial_search_btn2_xml);

            loadCallLogData();
            break;
        case R.id.contact_info_button:// 通讯录
        	pagerTitle.setText("从通讯录选择");
            callLogBtn
                    .setBackgroundResource(R.drawable.bill_or_detial_search_btn1_xml);
            callLogBtn.setEnabled(true);
            contactInfoBtn.setEnabled(false);
            contactInfoBtn
                    .setBackgroundResource(R.drawable.bill_or_detial_search_btn2_xml);

            loadContactData();
            break;

        default:
            break;
        }
    }

    /**
     * Adapter for contact rows; it hides the call type icon and the time of the shared row layout,
     * and its getItem returns the row map that onItemClick reads.
     */
    class MyContactAdapter extends BaseAdapter {
        Context context;
        List<Map<String, Object>> list;
        /**
         * Rows are cached by position and convertView is never reused, so each position is
         * inflated once and kept for the life of the adapter; each load builds a fresh adapter,
         * which starts with an empty cache.
         */
        private HashMap<Integer, View> currViews = null;

        public MyContactAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.list = list;
            currViews = new HashMap<Integer, View>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position already in the map returns its stored view unchanged, so later edits to
            // that row's map would not show.
            if (!currViews.containsKey(position) || currViews.get(position) == null) {
                View v = getLayoutInflater().inflate(
                        R.layout.attribution_contact_callog_layout_item, null);
                Map<String, Object> map = list.get(position);

                // 通讯录不显示通话类型图标
                ImageView callTypeImg = (ImageView) v
                        .findViewById(R.id.call_info_type_img);

                callTypeImg.setVisibility(View.GONE);

                TextView phone = (TextView) v.findViewById(R.id.phone);
                // Draws the number in fake bold through the view's Paint.
                phone.getPaint().setFakeBoldText(true);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView time = (TextView) v.findViewById(R.id.time);

                phone.setText(map.get("phone").toString());
                name.setText(map.get("name").toString());
                time.setVisibility(View.GONE);

                currViews.put(position, v);
            }

            return currViews.get(position);
        }

    }

    /**
     * Uses the same caching scheme as MyContactAdapter, but shows the time and a call type icon
     * chosen from the "ty" code.
     */
    class MyCallLogAdapter extends BaseAdapter {
        Context context;
        List<Map<String, Object>> list;
        private HashMap<Integer, View> currViews = null;

        public MyCallLogAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.list = list;
            currViews = new HashMap<Integer, View>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (!currViews.containsKey(position) || currViews.get(position) == null) {
                View v = getLayoutInflater().inflate(
                        R.layout.attribution_contact_callog_layout_item, null);
                Map<String, Object> map = list.get(position);

                // 设置来去未接图标
                ImageView callTypeImg = (ImageView) v
                        .findViewById(R.id.call_info_type_img);
                // getInfoCallLog only ever sets "ty" to "1", "2" or "3", so parseInt succeeds; the
                // default case would leave the layout's own image in place.
                switch (Integer.parseInt(map.get("ty").toString())) {
                case 1:
                    callTypeImg
                            .setImageResource(R.drawable.call_incoming);
                    break;
                case 2:
                    callTypeImg
                            .setImageResource(R.drawable.call_go);
                    break;
                case 3:
                    callTypeImg
                            .setImageResource(R.drawable.call_no_answer);
                    break;
                default:
                    break;
                }

                TextView phone = (TextView) v.findViewById(R.id.phone);
                phone.getPaint().setFakeBoldText(true);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView time = (TextView) v.findViewById(R.id.time);

                phone.setText(map.get("phone").toString());
                name.setText(map.get("name").toString());
                time.setText(map.get("time").toString().toString());

                currViews.put(position, v);
            }

            return currViews.get(position);
        }

    }

    /**
     * 点击listView所传递的信息
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        // Both adapters return the row map from getItem, so the cast holds for either source, and
        // "phone" is set on every row.
        String phone = ((Map<String, Object>) adapter.getItemAtPosition(position))
                .get("phone").toString();

        // The number goes back in the "phone" extra, and RESULT_OK followed by finish delivers it
        // to the activity that started this screen for a result.
        Intent data = new Intent(this, AttributionSearchActivity.class);
        data.putExtra("phone", phone);
        setResult(RESULT_OK, data);
        finish();
    }
    
    /**
     * Reports each resume and pause of this activity to UmengUtils, with the two calls kept
     * paired.
     */
    @Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}
}
