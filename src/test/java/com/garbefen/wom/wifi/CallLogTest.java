package com.garbefen.wom.wifi;

import stub.phone.PhoneProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.phone.PhoneDriver;
import stub.phone.Phone;

/** Job 5: the call log: one row per number, keypad (T9) search, row actions, delete. */
@RunWith(Phone.Runner.class)
public class CallLogTest {

    static int logRows(String number) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                CallLog.Calls.NUMBER + " = ?", new String[] {number}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void oneRowPerNumberSearchAndDeleteARow() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        long now = System.currentTimeMillis();
        PhoneProviders.call("13800001111", CallLog.Calls.OUTGOING_TYPE, now - 3 * 3600000, 65);
        PhoneProviders.call("13800001111", CallLog.Calls.INCOMING_TYPE, now - 2 * 3600000, 20);
        PhoneProviders.call("13900002222", CallLog.Calls.MISSED_TYPE, now - 3600000, 0);
        PhoneDriver p = WifiHomeTest.toHome();

        ListView list = (ListView) p.need("calllog_listview");
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(p.screen(), p.screen().contains("13900002222"));

        WifiHomeTest.dial(p, "dial_key_", "1390");
        assertEquals(1, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) p.tap("del_phone_number_image_btn");
        assertEquals(2, list.getAdapter().getCount());

        // long press on the row of 13900002222 opens its actions; delete asks first
        int row = 0;
        while (!list.getAdapter().getItem(row).toString().contains("13900002222")) row++;
        final int at = row;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at), at, at);
        p.waitMs(100);
        TextView delete = (TextView) list.getChildAt(at).findViewById(com.brinetor.mobile.wom.R.id.call_log_item_delete)
                .findViewById(com.brinetor.mobile.wom.R.id.tab_button_text);
        p.tap(String.valueOf(delete.getText()));
        assertTrue(p.screen(), p.screen().contains("确定删除这条通话记录？"));
        p.tap("确定");

        assertEquals(0, logRows("13900002222"));
        assertEquals(2, logRows("13800001111"));
        assertEquals(1, list.getAdapter().getCount());
    }
}
