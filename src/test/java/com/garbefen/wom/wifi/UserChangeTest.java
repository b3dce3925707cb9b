package com.garbefen.wom.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.calvetor.kyo.prefs.PrefsWrapper;
import com.calvetor.unicomcall.service.SipService;
import com.garbefen.wom.wifi.broadcast.UserChangeReceiver;
import com.garbefen.wom.wifi.module.login.WifiPhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.phone.PhoneDriver;
import stub.phone.Phone;

/**
 * Job 7: the user-change broadcast clears the WiFi-phone account and the SIM token; the SIP server ending the
 * account sends it from the call screen's expired dialog.
 */
@RunWith(Phone.Runner.class)
public class UserChangeTest {

    @Test
    public void userChangeClearsTheWifiAccount() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        PhoneDriver p = WifiHomeTest.toHome();
        assertTrue(WomApplication.getInstance().isWifiLogin());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UserChangeReceiver.ACTION_USER_CHANGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        p.waitMs(100);

        assertTrue(!WomApplication.getInstance().isWifiLogin());
        assertEquals("", PrefsWrapper.Prefs.getString("sip_data", false));
        assertEquals("", PrefsWrapper.Prefs.getString("prefs_key_imsi", true));
        assertEquals("", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), WifiPhoneSetup.USER + "prefs_key_imsi", ""));
    }

    @Test
    public void endedAccountCallShowsTheExpiredDialogAndClearsTheAccount() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        PhoneDriver p = WifiHomeTest.toHome();
        p.sipExpire();
        WifiHomeTest.dial(p, "dial_key_", "13800002222");
        p.tap("wifi_call_image_btn");
        p.waitMs(1000);
        assertTrue(p.screen(), p.screen().contains("认证信息已过期"));

        p.tap("确定");
        assertEquals(WifiPhoneLoginActivity.class, p.activity().getClass());
        assertTrue(!WomApplication.getInstance().isWifiLogin());
        assertEquals("", PrefsWrapper.Prefs.getString("sip_data", false));

        // the app's own login path registers the account again
        p.tap("verification_code_btn");
        p.type("login_password", WifiPhoneSetup.smsCode(WifiPhoneSetup.USER));
        p.tap("login_btn");
        WifiPhoneSetup.until(p, () -> SipService.getInstance() != null && SipService.getInstance().getAccount() != null);
        assertTrue(SipService.getInstance().getAccount() != null);
    }
}
