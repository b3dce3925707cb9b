package com.brinetor.mobile.meal;

import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import stub.phone.Phone;

/** Jobs 3 and 6 of the meal part: business handling (subscribe with an SMS code, list refresh) and the message centre. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BusinessMessageJobsTest extends MealPartTest {

    @Test
    public void subscribeBusinessWithSmsCodeRefreshesTheList() throws Exception {
        phone.tap("业务办理");
        assertTrue(phone.screen(), phone.screen().contains("夜间流量包"));
        int lists = count("vas_getVasList.cst");

        phone.tap("夜间流量包");
        assertEquals(screen(), "com.brinetor.mobile.business.BusinessHDetailActivity", on());
        phone.tap("businessh_detail_handbtn");
        phone.type("businessh_detail_edit", "@code").tap("businessh_okbtn"); // the code the SMS brought
        assertTrue(phone.screen(), phone.screen().contains("夜间流量包办理成功"));
        assertEquals(3, StubServer.data("meal").getJSONObject("vasState").getJSONObject(NUM).getInt("V002"));

        phone.waitMs(1500);
        assertEquals(screen(), "com.brinetor.mobile.business.BusinessAndRechargeActivity", on());
        assertEquals(lists + 1, count("vas_getVasList.cst"));
    }

    @Test
    public void messageCentreListsAndOpensAMessage() throws Exception {
        // the side menu's message entry
        com.brinetor.mobile.wom.main.MainModuleFactory.toMessageCenterPage(main);
        phone.waitMs(0);
        assertEquals(screen(), "com.brinetor.mobile.message.MessageCenterListActivity", on());
        assertTrue(phone.screen(), phone.screen().contains("消息标题1"));

        phone.tap("消息标题2");
        assertEquals(screen(), "com.brinetor.mobile.message.MessageDetailsActivity", on());
        WebView web = (WebView) phone.need("message_webview");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/unify/news_newsDetail.cst"));
        assertEquals("消息标题2", web.getTitle());
    }


    @Test
    public void wrongCodeIsRefusedAndSubscribedServiceCanBeUnsubscribed() throws Exception {
        StubServer.data("meal").getJSONObject("vasState").put(NUM, new org.json.JSONObject().put("V001", 3));
        phone.tap("业务办理").tap("夜间流量包").tap("businessh_detail_handbtn");
        phone.type("businessh_detail_edit", "000000x").tap("businessh_okbtn");
        assertTrue(screen(), screen().contains("短信验证码错误"));
        phone.back();

        phone.tap("流量加油包");
        assertTrue(screen(), screen().contains("立即退订"));
        phone.tap("businessh_detail_handbtn");
        assertEquals("2", StubServer.last("vas_getVasSmsPin.cst").param("op"));
        String pin = StubServer.data("meal").getJSONObject("pins").getString(NUM);
        phone.type("businessh_detail_edit", pin).tap("businessh_okbtn");
        assertTrue(screen(), screen().contains("退订成功"));
        assertEquals(2, StubServer.data("meal").getJSONObject("vasState").getJSONObject(NUM).getInt("V001"));
    }
}
