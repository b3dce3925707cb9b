package com.brinetor.mobile.meal;

import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Job 9 of the meal part: the older flow screens when opened (nothing in the live app starts them). */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class OlderFlowTest extends MealPartTest {

    @Test
    public void flowPackagesOrderAfterServicePassword() throws Exception {
        // the old login kept the number under "username"
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "username", NUM);
        phone.open("com.brinetor.mobile.flow.FlowPreActivity");
        assertTrue(screen(), screen().contains("10元100M流量包"));

        phone.tap("meal_banli").type("service_pwd", "246810").tap("login_insure_ok");
        phone.waitMs(500);
        assertEquals(2, StubServer.data("meal").getJSONObject("vasState").getJSONObject(NUM).getInt("F10"));
        assertTrue(screen(), screen().contains("10元流量包订购成功"));

        // the order counts for the earn-flow task: reported once, then counted by the server
        phone.open("com.brinetor.mobile.flow.TaskInfoActivity").back();
        phone.open("com.brinetor.mobile.flow.TaskInfoActivity");
        assertTrue(screen(), screen().contains("1/1"));
    }

    @Test
    public void earnFlowTasksAndRules() throws Exception {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "username", NUM);
        phone.open("com.brinetor.mobile.flow.TaskInfoActivity");
        assertTrue(screen(), screen().contains("办理流量包"));
        assertTrue(screen(), screen().contains("0/1"));
        phone.open("com.brinetor.mobile.flow.HowGetFlowActivity");
        // its rules come from a thread of its own, which can answer after the phone's quiet window has ended
        com.garbefen.wom.wifi.WifiPhoneSetup.until(phone, () -> screen().contains("每天限领一次"));
        assertTrue(screen(), screen().contains("每天限领一次"));
    }
}
