package com.garbefen.wom.wifi;

import stub.phone.Device;
import stub.phone.PhoneProviders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;

import com.garbefen.wom.wifi.module.calllog.bean.CallLogInfo;
import com.garbefen.wom.wifi.module.calllog.comm.QueryCallLogHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import stub.phone.Phone;

/** The call log is grouped by number: one row per number (written in any form), newest call first. */
@RunWith(Phone.Runner.class)
public class CallLogRulesTest {

    @SuppressWarnings("unchecked")
    @Test
    public void callsAreGroupedByNumberNewestFirst() throws Exception {
        Device.setUp();
        long now = System.currentTimeMillis();
        PhoneProviders.call("+86 138-0000-1111", CallLog.Calls.OUTGOING_TYPE, now - 3000, 10);
        PhoneProviders.call("13900002222", CallLog.Calls.MISSED_TYPE, now - 2000, 0);
        PhoneProviders.call("13800001111", CallLog.Calls.INCOMING_TYPE, now - 1000, 30);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Message[] result = new Message[1];
        QueryCallLogHandler handler = new QueryCallLogHandler(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        });

        handler.startEmptyQuery(null, null);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals(QueryCallLogHandler.QUERY_SEARCH, result[0].what);
        List<CallLogInfo> rows = (List<CallLogInfo>) result[0].obj;
        assertEquals(2, rows.size());
        assertEquals("13800001111", rows.get(0).number);
        assertEquals(CallLog.Calls.INCOMING_TYPE, rows.get(0).type);
        assertEquals("13900002222", rows.get(1).number);
    }
}
