package com.brinetor.mobilewlan;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.brinetor.mobilewlan.bean.WlanBean;
import com.brinetor.mobilewlan.db.WlanDBHelper;
import com.brinetor.mobilewlan.service.IWlanService;
import com.brinetor.mobilewlan.service.WlanService;
import com.brinetor.mobilewlan.util.WlanUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

import stub.phone.Device;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import stub.phone.Phone;

/** Rules of the hotspot login: reading the gateway's replies and judging the result codes. */
@RunWith(Phone.Runner.class)
public class WlanPortalRulesTest {

    static final String LOGIN = "/wlan-portal/login.do";

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void gatewayRepliesAreReadFromTheirWisprBlock() throws Exception {
        WlanUtil login = new WlanUtil(" wlan18612345678", "abc123", "cq");
        login.doLogin();
        assertEquals("200", login.getRepCode());
        assertEquals("120", login.getMssageType());
        assertEquals("10.64.18.27", login.getUserIp());
        StubServer.Request sent = StubServer.last(LOGIN);
        assertEquals("wlan18612345678", sent.param("username"));
        assertEquals("cq", sent.param("localarea"));
        assertEquals("186,156,130,133,131,132,185", sent.param("allownumber"));

        // online, the first request is no longer intercepted: no LoginURL, which the service counts as logged in
        try {
            new WlanUtil("wlan18612345678", "abc123", "cq").doLogin();
            fail("no LoginURL must fail the parse");
        } catch (SAXException expected) {
        }

        WlanUtil logoff = new WlanUtil();
        logoff.setLogoffUrl(login.getLogoffUrl());
        logoff.doLogout();
        assertEquals("150", logoff.getRepCode());
        assertEquals("130", logoff.getMssageType());
        logoff.doLogout(); // the client's session has ended
        assertEquals("255", logoff.getRepCode());
    }

    @Test
    public void anhuiLoginUsesItsOwnFormAndReply() throws Exception {
        WlanUtil ah = new WlanUtil("wlan18687654321", "unicom8", "ah");
        ah.doLogin();
        StubServer.Request sent = StubServer.last(LOGIN);
        assertEquals("ah", sent.param("localArea"));
        assertEquals("6", sent.param("passwordType"));
        assertEquals(null, sent.param("button"));
        assertEquals("200", ah.getRepCode());
        assertEquals("120", ah.getMssageType());
        assertEquals("10.64.18.27", ah.getUserIp());
    }

    @Test
    public void passwordWithAmpersandLogsIn() throws Exception {
        StubServer.data("wlan").getJSONArray("accounts").put(StubServer.json("user", "wlan18600001111", "pwd", "ab&12+3"));
        WlanUtil login = new WlanUtil("wlan18600001111", "ab&12+3", "cq");
        login.doLogin();
        assertEquals("200", login.getRepCode());
    }

    @Test
    public void serviceJudgesWifiHotspotAndResultCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(); // the phone, its Wi-Fi off
        WlanService service = Robolectric.buildService(WlanService.class).create().get();
        IWlanService wlan = IWlanService.Stub.asInterface(service.onBind(new Intent()));
        List<Intent> results = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED"));

        wifi(null);
        assertEquals(-1, wlan.doLogin("wlan18612345678", "abc123", "cq", 0)); // wifi off
        wifi("CMCC");
        assertEquals(0, wlan.doLogin("wlan18612345678", "abc123", "cq", 0)); // not the unicom hotspot
        wifi("ChinaUnicom");

        assertEquals(1, wlan.doLogin("wlan18612345678", "wrong", "cq", 0));
        Intent rejected = await(results, 1);
        assertEquals("71", rejected.getStringExtra("response"));
        assertFalse(rejected.getBooleanExtra("isLogin", true));
        assertEquals(0, wlan.getState());

        assertEquals(1, wlan.doLogin("wlan18612345678", "abc123", "cq", 0));
        assertEquals(2, wlan.doLogin("wlan18612345678", "abc123", "cq", 0)); // one login at a time
        Intent accepted = await(results, 2);
        assertEquals("200", accepted.getStringExtra("response"));
        assertTrue(accepted.getBooleanExtra("isLogin", false));
        assertEquals(1, wlan.getState());
        WlanBean logged = new WlanDBHelper(app).queryWlanBean().get(0);
        assertEquals(1, logged.getRequestType());
        assertEquals("200", logged.getResponseCode());

        wlan.doLogOff();
        Intent off = await(results, 3);
        assertEquals(0, off.getIntExtra("type", -1));
        assertEquals("150", off.getStringExtra("response"));
        assertEquals(0, wlan.getState());
    }

    /** The phone joins the Wi-Fi network ssid. */
    static void wifi(String ssid) {
        Device.wifi(ssid);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent await(List<Intent> results, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }
}
