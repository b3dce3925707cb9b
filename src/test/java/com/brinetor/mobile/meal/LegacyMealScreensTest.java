package com.brinetor.mobile.meal;

import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/**
 * Job 9 of the meal part: the legacy meal group (my meal, bill and detail tabs, then a day's itemised list), opened
 * as the old home screen opened it (nothing in the live app starts it).
 */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class LegacyMealScreensTest extends MealPartTest {

    @Test
    public void mealGroupShowsMealBillsAndDetail() throws Exception {
        // the old login kept the number under "username"
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "username", NUM);
        phone.open("com.brinetor.mobile.meal.MealGroupActivity");
        assertTrue(screen(), screen().contains("剩余通话：380分钟"));
        assertTrue(screen(), screen().contains("当前余额：63.50元"));

        // bill tab: this month's balance, then last month's bill picked from the sliding menu
        phone.tap("bill_search_btn");
        assertTrue(screen(), screen().contains("63.50元"));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        phone.tap("time_select_button_fl").tap(new SimpleDateFormat("yyyy年MM月").format(c.getTime()));
        assertTrue(screen(), screen().contains("108.30元"));

        // detail tab: this month by day, then one day's calls
        phone.tap("detail_info_button");
        phone.tap("time_select_button_fl").tap("本月详单");
        phone.waitMs(1500); // the old screens ask on a thread of their own
        assertTrue(screen(), screen().contains("01日"));
        phone.tap("01日");
        assertEquals(DetialDataOfDayActivity.class.getName(), on());
        phone.waitMs(500);
        assertTrue(screen(), screen().contains("通话总时间："));
        String minutes = ((android.widget.TextView) phone.need("detial_top_content")).getText().toString();
        if (!minutes.startsWith("0分钟")) assertTrue(screen(), screen().contains("13800000000"));
    }
}
