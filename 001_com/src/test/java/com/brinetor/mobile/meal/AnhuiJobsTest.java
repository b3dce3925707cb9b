package com.brinetor.mobile.meal;

import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Jobs 2 and 4 of the meal part (province code 2): the Anhui meal, and ordering a flow package with an SMS code. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AnhuiJobsTest extends MealPartTest {

    void anhui() {
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
        user.setPc("2");
        user.setUserType("2"); // a 3G user: 2G users get the plain notice instead of the usage
    }

    @Test
    public void anhuiMealShowsUsage() throws Exception {
        anhui();
        module(21, "我的套餐");
        assertEquals(screen(), "com.brinetor.mobile.ah.meal.AhMyMealActivity", on());
        assertTrue(screen(), screen().contains("58.20"));
        assertTrue(screen(), screen().indexOf("国内通话") < screen().indexOf("流量")); // calls under 语音, flow after
        new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).setUserType("1");
        phone.back();
        module(21, "我的套餐");
        assertTrue(screen(), screen().contains("2G用户"));
    }

    @Test
    public void orderFlowPackageWithSmsCode() throws Exception {
        anhui();
        module(23, "业务办理");
        assertEquals(screen(), "obvilor.ObviLorHandlingActivity", on());
        assertTrue(screen(), screen().contains("安徽流量包20元1GB"));

        phone.tap("meal_banli").tap("sms_code1");
        assertTrue(StubServer.data("meal").getJSONObject("sms").getString(NUM).contains("订购安徽流量包20元1GB"));
        String pin = StubServer.data("meal").getJSONObject("pins").getString(NUM);
        phone.type("service_pwd", pin).tap("login_insure_ok");
        assertTrue(screen(), screen().contains("安徽流量包20元1GB订购成功"));
        assertEquals(1, StubServer.data("meal").getJSONObject("vasState").getJSONObject(NUM).getInt("AH01"));
    }

    @Test
    public void secondPackageOfATypeIsBookedForNextMonth() throws Exception {
        StubServer.data("meal").getJSONObject("vasState").put(NUM, new org.json.JSONObject().put("AH01", 1));
        anhui();
        module(23, "业务办理");
        assertTrue(screen(), screen().contains("已办理"));
        phone.tap("办理").tap("sms_code1"); // the 30元 row: the 20元 one shows 已办理
        String pin = StubServer.data("meal").getJSONObject("pins").getString(NUM);
        phone.type("service_pwd", pin).tap("login_insure_ok");
        assertTrue(screen(), screen().contains("预约"));
        phone.tap("dialog_ok");
        assertEquals("1", StubServer.last("vas_conduct.cst").param("op"));
        assertEquals(3, StubServer.data("meal").getJSONObject("vasState").getJSONObject(NUM).getInt("AH02"));
    }
}
