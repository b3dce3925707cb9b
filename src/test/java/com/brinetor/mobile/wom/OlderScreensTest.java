package com.brinetor.mobile.wom;

import com.brinetor.mobile.wom.db.CallGuardLogsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

import static com.brinetor.mobile.wom.CoreTestSupport.launchLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Job 11: the older screens that stand once open the way a host starts them, and the ones that ask the server do. */
@RunWith(Phone.Runner.class)
public class OlderScreensTest {

    @Before
    public void setUp() {
        CoreTestSupport.reset();
    }

    @Test
    public void olderScreensOpen() {
        PhoneDriver p = launchLoggedIn();
        String[] screens = {"PracticalToolActivity", "AttributionSearchActivity", "CallGuardActivity", "AddBlackListActivity",
                "Perfect3GActivity", "NetAgeActivity", "NetAgeOkActivity", "AboutUsActivity", "CallRemindActivity",
                "FeedBackActivity", "WomUpdateActivity"};
        for (String s : screens) {
            p.open(s);
            assertEquals(s, p.activity().getClass().getSimpleName());
            p.back();
        }
        p.open("CallGuardActivity").tap("keywords").tap("add_keywords");
        p.type("add_keywords", "贷款").tap("call_guard_add_ok").tap("intercept_phone").tap("keywords");
        assertTrue(p.screen().contains("贷款"));
        p.back();
        p.open("BussinessHallDetailActivity", "id=h1");
        p.waitMs(500);
        assertTrue(p.screen().contains("西单营业厅"));
        assertEquals("h1", StubServer.last("/newwom/map_getBusinessHallInfo.cst").param("id"));
        p.back();
        p.open("OlderFeedBackActivity");
        p.tap("net_btn");
        p.waitMs(500);
        assertEquals(CoreTestSupport.PHONE, StubServer.last("/newwom/usemeal_getJsonNetsAgeUpgrade.cst").param("num"));
    }

    /** The call guard: a keyword added after a cancelled edit is a new one; the edited keyword stays. */
    @Test
    public void keywordAddedAfterCancelledEditIsNew() {
        PhoneDriver p = new PhoneDriver().quiet();
        p.open("CallGuardActivity").tap("keywords").tap("add_keywords");
        p.type("add_keywords", "贷款").tap("call_guard_add_ok");
        p.longTap("贷款").tap("call_guard_dialog_edit").tap("call_guard_add_cancel");
        p.tap("add_keywords").type("add_keywords", "中奖").tap("call_guard_add_ok");
        assertTrue(p.screen().contains("贷款"));
        assertTrue(p.screen().contains("中奖"));
    }

    /** The call guard: a blacklisted number rings with interception on; it is logged and the app keeps running. */
    @Test
    public void blacklistedCallIsIntercepted() throws Exception {
        PhoneDriver p = new PhoneDriver().quiet();
        p.open("CallGuardActivity").tap("add_blacklist").type("intercept_call_number", "13900001111");
        p.tap("call_guard_ok").tap("intercept_type_black");
        p.step("ring 13900001111");
        assertEquals("13900001111", CallGuardLogsUtils.query(CoreTestSupport.app(), true).get(0).get("phone"));
    }
}
