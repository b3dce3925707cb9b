package com.brinetor.mobile.meal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Jobs 2 and 4 of the meal part (province code 2): the Anhui meal, and ordering a flow package with an SMS code. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AnhuiJobsTest extends MealPartTest {

    { // a 3G user of province 2: 2G users get the plain notice instead of the usage
        num = AH;
        pwd = "258036";
    }

    @Test
    public void anhuiMealShowsUsage() throws Exception {
        phone.tap("套餐余量");
        assertEquals(screen(), "com.brinetor.mobile.ah.meal.AhMyMealActivity", on());
        assertTrue(screen(), screen().contains("48.00"));
        assertTrue(screen(), screen().indexOf("国内通话") < screen().indexOf("流量")); // calls under 语音, flow after
        new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).setUserType("1");
        phone.back();
        phone.tap("套餐余量");
        assertTrue(screen(), screen().contains("2G用户"));
    }

    @Test
    public void orderFlowPackageWithSmsCode() throws Exception {
        phone.tap("流量业务");
        assertEquals(screen(), "obvilor.ObviLorHandlingActivity", on());
        assertTrue(screen(), screen().contains("安徽流量包20元1GB"));

        phone.tap("meal_banli").tap("sms_code1");
        phone.type("service_pwd", "@code").tap("login_insure_ok"); // the code the SMS brought
        assertTrue(screen(), screen().contains("安徽流量包20元1GB订购成功"));
        assertEquals(1, StubServer.data("meal").getJSONObject("vasState").getJSONObject(num).getInt("AH01"));
    }

    @Test
    public void secondPackageOfATypeIsBookedForNextMonth() throws Exception {
        StubServer.data("meal").getJSONObject("vasState").put(num, new org.json.JSONObject().put("AH01", 1));
        phone.tap("流量业务");
        assertTrue(screen(), screen().contains("已办理"));
        phone.tap("办理").tap("sms_code1"); // the 30元 row: the 20元 one shows 已办理
        String pin = StubServer.data("meal").getJSONObject("pins").getString(num);
        phone.type("service_pwd", pin).tap("login_insure_ok");
        assertTrue(screen(), screen().contains("预约"));
        phone.tap("dialog_ok");
        assertEquals("1", StubServer.last("vas_conduct.cst").param("op"));
        assertEquals(3, StubServer.data("meal").getJSONObject("vasState").getJSONObject(num).getInt("AH02"));
    }
}
