package com.brinetor.mobile.points;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 of the points part: my points, my gifts (take, delete, scratch), activities and exchanging a gift. */
public class PointsJobsTest extends PointsPartTest {

    @Before
    public void setUp() {
        signIn("1");
    }

    static JSONObject points() {
        return StubServer.data("points");
    }

    JSONObject myGift(String fn) throws Exception {
        JSONArray all = mine().getJSONArray("mygifts");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("fn").equals(fn)) return all.getJSONObject(i);
        return null;
    }

    String text(String id) {
        return ((TextView) phone.need(id)).getText().toString();
    }

    @Test
    public void myPointsShowsBalanceListAndTickets() {
        menu("my_points_layout");
        assertEquals(MyPointsActivity.class, phone.activity().getClass());
        assertEquals("500", text("total_points"));
        assertNotNull(phone.find("流量达人活动"));
        assertEquals(NUM, StubServer.last("flow_getPtsAndBlc.cst").param("num"));

        phone.tap("gain_pticket_layout");
        assertEquals(PTicketListActivity.class, phone.activity().getClass());
        assertEquals("120", text("curr_point"));
    }

    @Test
    public void myGiftIsTakenAndDeleted() throws Exception {
        menu("my_prizes_layout");
        assertEquals(MyGiftsActivity.class, phone.activity().getClass());
        assertEquals("3", text("not_used_number"));

        phone.row("all_gifts_listview", 4); // the used 10元话费券: only a used gift is deleted
        assertEquals(TakeGiftsActivity.class, phone.activity().getClass());
        assertEquals("F1003", StubServer.last("flow_getGiftInfo.cst").param("fn"));
        TextView serial = (TextView) phone.activity().findViewById(com.brinetor.mobile.wom.R.id.serial_number_tv);
        assertEquals("流水号：F1003", serial.getText().toString());
        assertEquals("已于2026-11-25 10:20:00使用", text("recieve_time_tv"));

        rightAction(1).performClick();
        phone.tap("comfirm_btn");
        assertNull(myGift("F1003"));
        assertEquals(MyGiftsActivity.class, phone.activity().getClass());
        assertEquals("3", text("not_used_number"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the finger's strokes are drawn on the card's cover
    public void scratchingRevealsThePrizeAndPlayAgainBuysANewCard() throws Exception {
        menu("my_prizes_layout");
        phone.tap("20:05:00");
        assertEquals(ScratchCardActivity.class, phone.activity().getClass());
        assertEquals(View.GONE, phone.activity().findViewById(com.brinetor.mobile.wom.R.id.more_buton).getVisibility());

        phone.scratch("eraser");
        assertEquals(2, myGift("F1004").getInt("iu"));
        assertEquals(View.GONE, phone.activity().findViewById(com.brinetor.mobile.wom.R.id.eraser).getVisibility());

        phone.tap("花50点券再来一张");
        assertEquals("3", StubServer.last("flow_convertNow.cst").param("tp"));
        assertEquals(450, mine().getInt("pts"));
        assertEquals(View.VISIBLE, phone.activity().findViewById(com.brinetor.mobile.wom.R.id.eraser).getVisibility());
        assertEquals("20点券", text("winningName"));

        phone.scratch("eraser");
        assertEquals(470, mine().getInt("pts"));
    }

    @Test
    public void exchangingAGiftLowersThePointsAndListsItInMyGifts() throws Exception {
        openActivities();
        phone.tap("周末积分兑好礼");
        assertEquals(ActiGiftListActivity.class, phone.activity().getClass());
        assertEquals("本次活动您最多可兑换5件礼品", text("notice_tv")); // 500 points: five of its 100-point gift
        phone.tap("10元话费券");
        assertEquals(ExchangeGiftActivity.class, phone.activity().getClass());

        phone.tap("exchange_btn");
        assertEquals(400, mine().getInt("pts"));
        assertEquals(19, points().getJSONArray("gifts").getJSONObject(0).getInt("no"));
        phone.tap("点券剩余：400");
        assertEquals(MyGiftsActivity.class, phone.activity().getClass());
        assertEquals("2", StubServer.last("flow_getMyGiftList.cst").param("tp"));
        assertEquals("4", text("not_used_number"));
    }

    @Test
    public void remindMeSetsTheAlarmWhoseReceiverNotifies() throws Exception {
        // the start is cut to the minute: begun in a minute's last seconds, the test could reach the check below
        // more than a minute after that cut
        long intoMinute = System.currentTimeMillis() % 60000;
        if (intoMinute > 50000) Thread.sleep(60000 - intoMinute);
        points().getJSONArray("gifts").getJSONObject(3).put("stime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date(System.currentTimeMillis() / 60000 * 60000 + 3600000))); // starts in an hour
        openActivities();
        phone.tap("周末积分兑好礼");
        phone.tap("20元话费券");
        assertEquals(ExchangeGiftActivity.class, phone.activity().getClass());
        assertTrue(!phone.need("exchange_btn").isEnabled());

        phone.tap("alarmclock_isremid");
        assertTrue(((CheckBox) phone.need("alarmclock_isremid")).isChecked());
        AlarmManager am = (AlarmManager) phone.activity().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertNotNull(alarm);
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("fires 3 minutes before the start: " + in, in > 3600000 - 180000 - 60000 && in <= 3600000 - 180000);

        Application app = RuntimeEnvironment.getApplication();
        phone.later(57);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** Nothing live starts this copy's activity list (only the unused login redirect): its starter is called from the main screen. */
    void openActivities() {
        main();
        ActiListActivity.startActiListActivity(phone.activity());
        phone.waitMs(0);
    }

    /** The right action n (0 first) of the screen's action bar. */
    View rightAction(int n) {
        return ((ViewGroup) phone.need("actionbar_right_actions")).getChildAt(n);
    }
}
