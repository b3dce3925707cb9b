package com.brinetor.mobile.meal;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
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
        systemContextForLocalActivities();
        phone.open("com.brinetor.mobile.meal.MealGroupActivity");
        assertTrue(screen(), screen().contains("剩余通话：380分钟"));
        assertTrue(screen(), screen().contains("当前余额：36.50元"));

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

    /**
     * The group starts its tabs in place (LocalActivityManager → ActivityThread.startActivityNow), a path the
     * phone's system leaves half set up: it asks the system context, which Robolectric leaves unset, for the SDK
     * sandbox package, which Robolectric's package manager cannot answer. The phone answers both here.
     */
    static void systemContextForLocalActivities() throws Exception {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        Field sys = ActivityThread.class.getDeclaredField("mSystemContext");
        sys.setAccessible(true);
        sys.set(RuntimeEnvironment.getActivityThread(), base);
        PackageManager pm = base.getPackageManager();
        Field f = Class.forName("android.app.ApplicationPackageManager").getDeclaredField("mPM");
        f.setAccessible(true);
        Object real = f.get(pm);
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        f.set(pm, Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm}, (p, m, a) -> {
            if (m.getName().equals("getSdkSandboxPackageName")) return "com.android.sdksandbox";
            try {
                return m.invoke(real, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }
}
