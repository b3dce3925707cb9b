package com.brinetor.mobile.ep;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.rensalia.power.wow.NetTestSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import stub.phone.Phone;

/**
 * The network jobs: the network diagnosis (module 4, through ITestService and the CMS score) and the
 * unified speed test (module 3, through the collect service's broadcasts), each with its history and detail.
 */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class EpJobsTest {

    PhoneDriver phone;

    @Before
    public void setUp() {
        Application app = NetTestSetup.phone();
        // a signed-in number, whose main screen lists the modules the server gives
        com.brinetor.mobile.wom.shared.UserInfoSharedPreferences user = new com.brinetor.mobile.wom.shared.UserInfoSharedPreferences(app);
        user.setPhoneNumber("18612345678");
        user.setToken("T18612345678");
        try {
            StubServer.data("core").getJSONObject("tokens").put("T18612345678", "18612345678");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        user.setIsLogin(true);
        user.setPc("1");
        phone = new PhoneDriver().quiet();
    }

    @After
    public void tearDown() {
        NetTestSetup.done();
    }

    /** Lists the module on the main screen (as the server would), opens the main screen and taps it. */
    void module(int type, String name) throws Exception {
        org.json.JSONArray modules = StubServer.data("core").getJSONArray("modules");
        org.json.JSONArray first = new org.json.JSONArray().put(StubServer.json("o_btn", 0, "t_btn", type, "n_btn", name,
                "c_btn", "", "im", "", "lgc", 0, "u_btn", "", "tip", ""));
        for (int i = 0; i < modules.length(); i++) first.put(modules.get(i));
        StubServer.data("core").put("modules", first);
        phone.open("com.brinetor.mobile.wom.main.MainActivity");
        phone.tap(name);
    }

    /** Taps the gauge's start button (drawn in the lower half of the dial). */
    void tapGauge() {
        phone.touch("speed_surfaceview", 0.5f, 0.8f);
    }

    String text(String id) {
        return String.valueOf(((TextView) phone.need(id)).getText());
    }

    @Test
    public void oneKeyTestScoresAndListsItsHistory() throws Exception {
        module(4, "网络诊断");
        assertEquals(MobileEpActivity.class.getName(), phone.activity().getClass().getName());
        phone.waitMs(1000);
        // the CMS registration the screen's services start is stored first, as on a phone registered since its login
        com.garbefen.wom.wifi.WifiPhoneSetup.until(phone, () -> com.rensalia.power.wow.db.util.DBUtil.isRegist(phoneApp()));
        tapGauge();
        for (int i = 0; i < 30 && phone.find("flow_packet_go") == null; i++) phone.waitMs(2000);
        assertTrue(phone.screen(), phone.find("flow_packet_go") != null);
        assertTrue(text("flow_packet_go"), text("flow_packet_go").equals("炫耀一下") || text("flow_packet_go").equals("批评一下"));
        String down = text("download_text");
        assertTrue(down, down.matches("[0-9.]+"));

        phone.tap("actionbar_item_img");
        assertEquals(NewResultActivity.class.getName(), phone.activity().getClass().getName());
        assertEquals(down, text("down_view"));
        phone.tap("data_view_day");
        assertEquals(NewReportActivity.class.getName(), phone.activity().getClass().getName());
        assertTrue(text("avgDown"), text("avgDown").matches("[0-9.]+"));
    }

    @Test
    public void unifiedTestSavesItsResultAndListsIt() throws Exception {
        module(3, "统一测速");
        assertEquals(UnifyMobileEpActivity.class.getName(), phone.activity().getClass().getName());
        phone.waitMs(1000);
        tapGauge();
        // ping and the UDP download take real seconds
        for (int i = 0; i < 20 && ((UnifyMobileEpActivity) phone.activity()).isTesting(); i++) phone.waitMs(2000);
        assertFalse(((UnifyMobileEpActivity) phone.activity()).isTesting());

        phone.tap("actionbar_item_img");
        phone.waitMs(1000);
        assertEquals(UnifyNewResultActivity.class.getName(), phone.activity().getClass().getName());
        assertTrue(phone.screen(), phone.find("data_view_day") != null);
        phone.tap("data_view_day");
        assertEquals(UnifyNewReportActivity.class.getName(), phone.activity().getClass().getName());
        assertTrue(text("avgDown"), text("avgDown").matches("[0-9.]+"));

        // the report is shared with its speed (share type 3)
        phone.tap("actionbar_item_img").tap("新浪微博");
        String shared = com.umeng.share.ShareManager.shared.get(com.umeng.share.ShareManager.shared.size() - 1).getContent();
        assertTrue(shared, shared.matches(".*下载[0-9.]+[KM]bps.*"));
    }

    @Test
    public void testIsRefusedOffUnicomMobileData() throws Exception {
        TelephonyManager tm = (TelephonyManager) phoneApp().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000"); // a China Mobile SIM
        shadowOf(tm).setSubscriberId("460001234567890");
        module(4, "网络诊断");
        phone.waitMs(1000);
        tapGauge();
        phone.waitMs(500);
        assertTrue(phone.screen(), phone.screen().contains("请切换到联通３Ｇ网络下再进行测速"));
        assertFalse(((MobileEpActivity) phone.activity()).isTesting());
    }

    static Application phoneApp() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
