package com.garbefen.wom.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.calvetor.kyo.prefs.PrefsWrapper;
import com.calvetor.unicomcall.api.SipProfile;
import com.calvetor.unicomcall.api.model.SipAccount;
import com.garbefen.wom.wifi.module.login.WifiPhoneLoginActivity;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.phone.PhoneDriver;
import stub.phone.Phone;

/** Job 2: WiFi-phone login with the SMS code; the account is stored; 4G users and not-opened numbers are turned away. */
@RunWith(Phone.Runner.class)
public class WifiPhoneLoginTest {

    @Test
    public void smsCodeLoginStoresTheAccountAndOpensHome() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        PhoneDriver p = WifiPhoneSetup.openLogin();

        p.tap("verification_code_btn");
        WifiPhoneSetup.until(p, () -> p.find("58秒后重发") != null || p.find("59秒后重发") != null);
        p.type("login_password", WifiPhoneSetup.smsCode(WifiPhoneSetup.USER));
        p.tap("login_btn");
        WifiPhoneSetup.until(p, () -> p.activity() instanceof WifiHomeActivity);

        assertEquals(WifiHomeActivity.class, p.activity().getClass());
        SipAccount acc = SipAccount.fromJSON(PrefsWrapper.Prefs.getString("sip_data", true));
        assertEquals("wp18612345678", acc.getSipId());
        assertEquals("s1p-5678", acc.getSipPsd());
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SipProfile.ACCOUNT_URI,
                SipProfile.FULL_PROJECTION, null, null, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        assertEquals("<sip:wp18612345678@sip.example:5060>", new SipProfile(c).acc_id);
        c.close();
    }

    @Test
    public void fourGUserIsRefused() throws Exception {
        WifiPhoneSetup.phone("18633334444", "3"); // the seeded user of type 3
        PhoneDriver p = WifiPhoneSetup.openLogin();

        p.tap("verification_code_btn");

        assertTrue(p.screen(), p.screen().contains("目前暂支持重庆联通2G/3G用户使用"));
        assertEquals(WifiPhoneLoginActivity.class, p.activity().getClass());
    }

    @Test
    public void notOpenedNumberIsOfferedTheBusinessPage() throws Exception {
        WifiPhoneSetup.phone("18687654321", "1");
        PhoneDriver p = WifiPhoneSetup.openLogin();

        p.tap("verification_code_btn");
        assertTrue(p.screen(), p.screen().contains("目前您还没有开通WiFi电话业务"));
        p.tap("免费开通");
        p.waitMs(1200);

        assertFalse(p.activity() instanceof WifiPhoneLoginActivity);
        p.tap("增值业务");
        assertTrue(p.screen(), p.screen().contains("WiFi电话") && p.screen().contains("免费开通"));
    }
}
