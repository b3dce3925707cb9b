package com.brinetor.mobile.meal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Job 1 of the meal part: my meal, bills, the SMS-verified detail bill down to the day's lists. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MealJobsTest extends MealPartTest {

    static final String MEAL = "com.brinetor.mobile.meal.";

    @Test
    public void myMealShowsPlanBillAndVerifiedDetail() throws Exception {
        phone.tap("我的套餐");
        assertEquals(MEAL + "MyMealActivity", on());
        assertTrue(screen(), screen().contains("张三"));
        assertTrue(screen(), screen().contains("63.50元"));

        phone.tap("bill_detail_btn").tap("sms_code"); // the code comes by SMS and the app reads it
        for (int i = 0; i < 10 && !on().endsWith("MyDetailBillActivity"); i++) phone.waitMs(500);
        assertEquals(screen(), MEAL + "MyDetailBillActivity", on());
        assertTrue(screen(), screen().contains("分钟"));

        phone.tap("01");
        assertEquals(screen(), MEAL + "MealDetailsActivity", on());
        assertTrue(StubServer.last("detail_getJsonMealUseList.cst").param("date").endsWith("-01"));
        phone.tap("tab_sms_mms_details"); // the day's SMS and MMS, not its calls
        assertEquals("3", StubServer.last("detail_getJsonMealUseList.cst").param("tp"));
        assertTrue(screen(), !screen().contains("1380000"));
    }

    @Test
    public void topContactsFromTheMenu() throws Exception {
        phone.tap("我的套餐");
        phone.tap("actionbar_item_img").tap("view_itemlist");
        assertEquals(screen(), MEAL + "MealTopActivity", on());
        assertTrue(screen(), screen().contains("13800000001"));
    }

    @Test
    public void flowDetailCostsPointsAndIsRefusedWithoutThem() throws Exception {
        openDetail();
        // short of points: told why, and the call tab stays
        StubServer.data("points").getJSONObject("users").getJSONObject(NUM).put("pts", 5);
        phone.tap("tab_flow_details").tap("alert_selector_ok");
        assertTrue(screen(), screen().contains("积分不足"));
        assertEquals(5, StubServer.data("points").getJSONObject("users").getJSONObject(NUM).getInt("pts"));

        StubServer.data("points").getJSONObject("users").getJSONObject(NUM).put("pts", 120);
        phone.tap("tab_flow_details").tap("alert_selector_ok");
        assertEquals(110, StubServer.data("points").getJSONObject("users").getJSONObject(NUM).getInt("pts"));
        assertEquals("2", StubServer.last("detail_getJsonMealUseList.cst").param("tp"));
    }

    @Test
    public void billOfAPastMonthAndAMonthWithout() throws Exception {
        phone.tap("我的套餐");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, -1);
        String last = new java.text.SimpleDateFormat("yyyy年MM月").format(c.getTime());
        phone.tap("bill_select_month").tap(last);
        assertTrue(screen(), screen().contains("108.30元"));
        c.add(java.util.Calendar.MONTH, -4);
        phone.tap("bill_select_month").tap(new java.text.SimpleDateFormat("yyyy年MM月").format(c.getTime()));
        assertEquals(new java.text.SimpleDateFormat("yyyyMM").format(c.getTime()), StubServer.last("usemeal_getJsonQueryReckoning.cst").param("mtime"));
        assertTrue(screen(), !screen().contains("套餐费"));
    }

    void openDetail() throws Exception {
        phone.tap("我的套餐").tap("bill_detail_btn").tap("sms_code");
        for (int i = 0; i < 10 && !on().endsWith("MyDetailBillActivity"); i++) phone.waitMs(500);
        phone.tap("01");
    }
}
