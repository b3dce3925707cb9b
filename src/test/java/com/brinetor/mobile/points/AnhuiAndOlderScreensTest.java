package com.brinetor.mobile.points;

import com.brinetor.mobile.wom.commu.bean.IncomeWaterEp;
import com.brinetor.mobile.wom.commu.bean.MyGiftEp;
import com.brinetor.mobile.wom.points.ExchangePointsActivity;
import com.brinetor.mobile.wom.points.GiftInfoActivity;
import com.brinetor.mobile.wom.points.IncomeWaterActivity;
import com.brinetor.mobile.wom.points.MyGiftActivity;
import com.garbefen.wom.wifi.WifiPhoneSetup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import jalvalor.ActiGiftListActivity;
import jalvalor.ActiListActivity;
import jalvalor.AhMyGiftsActivity;
import jalvalor.ExchangeGiftActivity;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 7: the Anhui copies (province code 2); job 8: the older points screens, opened (nothing live starts them). */
public class AnhuiAndOlderScreensTest extends PointsPartTest {

    @Before
    public void setUp() {
        signIn("2");
    }

    @Test
    public void anhuiGiftsFromTheMenuUseTheirOwnTags() {
        menu("my_prizes_layout");
        assertEquals(AhMyGiftsActivity.class, phone.activity().getClass());
        assertEquals("/ptsah/womthr/flow_getMyGiftList.cst", StubServer.last("flow_getMyGiftList.cst").tag);
        assertNotNull(phone.find("10元话费券"));
    }

    @Test
    public void anhuiActivitiesFromTheGridExchangeAGift() throws Exception {
        module("抢点券");
        assertEquals(ActiListActivity.class, phone.activity().getClass());
        phone.tap("周末积分兑好礼");
        assertEquals(ActiGiftListActivity.class, phone.activity().getClass());
        phone.tap("10元话费券");
        assertEquals(ExchangeGiftActivity.class, phone.activity().getClass());
        phone.tap("exchange_btn");
        assertEquals("/ptsah/womthr/flow_convertNow.cst", StubServer.last("flow_convertNow.cst").tag);
        assertEquals(num, StubServer.last("flow_convertNow.cst").param("num"));
        assertEquals(700, mine().getInt("pts"));
    }

    @Test
    public void olderPointsScreensWorkWhenOpened() {
        phone.open("com.brinetor.mobile.wom.points.ExchangePointsActivity");
        assertEquals(ExchangePointsActivity.class, phone.activity().getClass());
        // its first page can come after the phone's quiet window: the screen's HTTP client loads its classes on first use
        WifiPhoneSetup.until(phone, () -> phone.find("10元话费券") != null);
        phone.tap("10元话费券");
        assertEquals(GiftInfoActivity.class, phone.activity().getClass());
        assertNotNull(phone.screen(), phone.find("配送方式"));

        phone.open("com.brinetor.mobile.wom.points.MyGiftActivity");
        assertEquals(MyGiftActivity.class, phone.activity().getClass());
        assertNotNull(phone.screen(), phone.find("10元话费券")); // 待领取: the unused gifts
        phone.tap("received_gift_item_view"); // 已领取: the card scratched only
        assertEquals("3", StubServer.last("flows_getMyGiftList.cst").param("type"));
        assertNull(phone.find("10元话费券"));
        phone.tap("新年刮刮卡");
        assertEquals(ScratchCardActivity.class, phone.activity().getClass());
        assertNotNull(phone.screen(), phone.find("20点券"));

        phone.open("com.brinetor.mobile.wom.points.IncomeWaterActivity");
        assertEquals(IncomeWaterActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("兑换 10元话费券"));
    }

    @Test
    @Config(qualifiers = "w360dp-h4800dp") // a page of 20 records fits: the list is at its end
    public void olderPointsListsShowAToastWhenANextPageFails() throws Exception {
        phone.open("com.brinetor.mobile.wom.points.MyGiftActivity").tap("expired_gift_item_view");
        mine().remove("mygifts"); // the server fails the next page (HTTP 500, no body)
        phone.swipe("scrollView1", "up");
        assertNotNull(phone.screen(), phone.find("scrollView1"));
        assertEquals("网络连接失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
        String giftUrl = MyGiftEp.URL;
        MyGiftEp.URL = giftUrl + " "; // an error other than the network's: the request can't be made
        try {
            phone.swipe("scrollView1", "up");
        } finally {
            MyGiftEp.URL = giftUrl;
        }
        assertNotNull(phone.screen(), phone.find("scrollView1"));

        for (int i = 0; i < 19; i++) // 21 records: two pages
            mine().getJSONArray("points").put(new JSONObject().put("type", 2).put("content", "每日签到").put("time", "2026-12-01 08:00").put("count", "10"));
        phone.open("com.brinetor.mobile.wom.points.IncomeWaterActivity");
        String url = IncomeWaterEp.URL;
        IncomeWaterEp.URL = url.replace(":8080", ":1"); // the network fails on page 2: nothing answers
        try {
            phone.swipe("income_water_view", "up");
        } finally {
            IncomeWaterEp.URL = url;
        }
        assertNotNull(phone.screen(), phone.find("兑换 10元话费券"));
    }
}
