package com.brinetor.mobile.meal;

import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 6 of the meal part: business handling (subscribe with an SMS code, list refresh) and the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BusinessMessageJobsTest extends MealPartTest {

    @Test
    public void subscribeBusinessWithSmsCodeRefreshesTheList() throws Exception {
        phone.open("com.brinetor.mobile.business.BusinessAndRechargeActivity", "Tag=business_handling");
        assertTrue(phone.screen(), phone.screen().contains("夜间流量包"));
        int lists = count("vas_getVasList.cst");

        phone.tap("夜间流量包");
        assertEquals(screen(), "com.brinetor.mobile.business.BusinessHDetailActivity", on());
        phone.tap("businessh_detail_handbtn");
        String sms = StubServer.data("meal").getJSONObject("sms").getString(NUM);
        assertTrue(sms, sms.contains("办理夜间流量包"));
        String pin = StubServer.data("meal").getJSONObject("pins").getString(NUM);
        phone.type("businessh_detail_edit", pin).tap("businessh_okbtn");
        assertTrue(phone.screen(), phone.screen().contains("夜间流量包办理成功"));
        assertEquals(3, StubServer.data("meal").getJSONObject("vasState").getJSONObject(NUM).getInt("V002"));

        phone.waitMs(1500);
        assertEquals(screen(), "com.brinetor.mobile.business.BusinessAndRechargeActivity", on());
        assertEquals(lists + 1, count("vas_getVasList.cst"));
    }

    @Test
    public void messageCentreListsAndOpensAMessage() throws Exception {
        phone.open("com.brinetor.mobile.utility.UtilityActivity");
        start("com.brinetor.mobile.message.MessageCenterListActivity", "startMessageCenterActivity", NUM);
        assertEquals(screen(), "com.brinetor.mobile.message.MessageCenterListActivity", on());
        assertTrue(phone.screen(), phone.screen().contains("消息标题1"));

        phone.tap("消息标题2");
        assertEquals(screen(), "com.brinetor.mobile.message.MessageDetailsActivity", on());
        WebView web = (WebView) phone.need("message_webview");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/unify/news_newsDetail.cst"));
    }

}
