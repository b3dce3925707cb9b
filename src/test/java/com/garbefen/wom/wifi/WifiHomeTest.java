package com.garbefen.wom.wifi;

import stub.phone.PhoneProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.CallLog;
import android.widget.TextView;

import com.garbefen.wom.wifi.module.call.CallInOutActivity;
import com.garbefen.wom.wifi.module.call.CallSelectActivity;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.phone.PhoneDriver;
import stub.phone.Phone;

/** Job 3: the WiFi-phone home: dial pad, WiFi call, and the call-select sheet of a call-log row. */
@RunWith(Phone.Runner.class)
public class WifiHomeTest {

    /** Main screen, WiFi-phone module, SMS-code login: the home screen. */
    static PhoneDriver toHome() throws Exception {
        PhoneDriver p = WifiPhoneSetup.openLogin();
        p.tap("verification_code_btn");
        WifiPhoneSetup.until(p, () -> p.find("58秒后重发") != null || p.find("59秒后重发") != null);
        p.type("login_password", WifiPhoneSetup.smsCode(WifiPhoneSetup.USER));
        p.tap("login_btn");
        WifiPhoneSetup.until(p, () -> p.activity() instanceof WifiHomeActivity);
        assertEquals(WifiHomeActivity.class, p.activity().getClass());
        if (p.find("billing_rule_ok_btn") != null) p.tap("billing_rule_ok_btn");
        return p;
    }

    static void dial(PhoneDriver p, String prefix, String number) {
        for (char c : number.toCharArray()) {
            String key = prefix + (c == '*' ? "star" : c == '#' ? "pound" : String.valueOf(c));
            assertNotNull(key + " shows no symbol", ((android.widget.ImageButton) p.need(key)).getDrawable());
            p.tap(key);
        }
    }

    @Test
    public void dialPadWifiCallAndCallSelectSheet() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        PhoneProviders.call("13800001111", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60000, 30);
        PhoneDriver p = toHome();

        // a call-log row opens the call-select sheet; the second card is not there yet
        p.tap("13800001111");
        assertEquals(CallSelectActivity.class, p.activity().getClass());
        p.tap("call_card_two");
        assertTrue(p.screen(), p.screen().contains("该功能正在开发中"));
        assertEquals(WifiHomeActivity.class, p.activity().getClass());

        dial(p, "dial_key_", "13800002222");
        assertEquals("13800002222", ((TextView) p.need("main_dial_number_text")).getText().toString());
        p.tap("wifi_call_image_btn");

        assertEquals(CallInOutActivity.class, p.activity().getClass());
        assertTrue(p.screen(), p.screen().contains("13800002222"));
    }
}
