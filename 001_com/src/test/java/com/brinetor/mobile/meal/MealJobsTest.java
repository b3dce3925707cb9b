package com.brinetor.mobile.meal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1 of the meal part: my meal, bills, the SMS-verified detail bill down to the day's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MealJobsTest extends MealPartTest {

    static final String MEAL = "com.brinetor.mobile.meal.";

    @Test
    public void myMealShowsPlanBillAndVerifiedDetail() throws Exception {
        phone.open("com.brinetor.mobile.utility.UtilityActivity");
        start(MEAL + "MyMealActivity", "startMyMealActivity", NUM);
        assertEquals(MEAL + "MyMealActivity", on());
        assertTrue(screen(), screen().contains("张三"));
        assertTrue(screen(), screen().contains("63.50元"));

        phone.tap("bill_detail_btn").tap("sms_code");
        String pin = StubServer.data("core").getJSONObject("pins").getString(NUM);
        phone.type("service_pwd", pin).tap("login_insure_ok");
        assertEquals(screen(), MEAL + "MyDetailBillActivity", on());
        assertTrue(screen(), screen().contains("分钟"));

        phone.tap("01");
        assertEquals(screen(), MEAL + "MealDetailsActivity", on());
        assertTrue(StubServer.last("detail_getJsonMealUseList.cst").param("date").endsWith("-01"));
    }
}
