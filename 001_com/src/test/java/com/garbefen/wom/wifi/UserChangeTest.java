package com.garbefen.wom.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.calvetor.kyo.prefs.PrefsWrapper;
import com.garbefen.wom.wifi.broadcast.UserChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.phone.PhoneDriver;
import stub.phone.Phone;

/** Job 7: the user-change broadcast clears the WiFi-phone account and the SIM token. */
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
}
