package com.garbefen.wom.wifi;

import static org.junit.Assert.assertEquals;

import com.garbefen.wom.wifi.module.login.WifiPhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.phone.PhoneDriver;
import stub.server.StubServer;
import stub.phone.Phone;

/** Job 1: the main screen's WiFi-phone module asks the fee rule for the user's number, then opens the WiFi-phone login. */
@RunWith(Phone.Runner.class)
public class WifiPhoneEntryTest {

    @Test
    public void moduleAsksFeeRuleThenOpensLogin() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        PhoneDriver p = WifiPhoneSetup.openWifiPhone();

        assertEquals(WifiPhoneSetup.USER, StubServer.last("/unify/wifi_getFeeRule.cst").param("num"));
        assertEquals(WifiPhoneLoginActivity.class, p.activity().getClass());
        assertEquals(WifiPhoneSetup.USER, ((android.widget.TextView) p.need("user_phone_text")).getText().toString());
    }
}
