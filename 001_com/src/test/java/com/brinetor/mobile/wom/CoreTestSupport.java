package com.brinetor.mobile.wom;

import android.content.Context;

import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import stub.server.StubServer;
import stub.phone.PhoneDriver;

/** What the core job tests share: a fresh server state, a phone, and the account the data file holds. */
class CoreTestSupport {

    static final String PHONE = "18612345678";
    static final String SERVICE_PWD = "246810";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh server state and app statics, as on a newly started phone. */
    static void reset() {
        StubServer.start();
        StubServer.reset();
        HttpTools.stop();
        SingletonData.getInstance().mAutoLoginComplete = true;
        SingletonData.getInstance().loginStateChanged = true;
    }

    /** The app has run this version before (no guide) and keeps the account for auto login. */
    static void storedAccount() {
        SharedPreferencesUtil.putString(app(), "last_run_version", AppInfo.getVersion(app()));
        UserInfoSharedPreferences u = new UserInfoSharedPreferences(app());
        u.setPhoneNumber(PHONE);
        u.setPasswd(SERVICE_PWD);
        u.setSmsOrService("2");
        u.setIsAutoLogin(true);
    }

    /** The launcher up to the main screen, auto-logged in with the stored account. */
    static PhoneDriver launchLoggedIn() {
        storedAccount();
        PhoneDriver p = new PhoneDriver().quiet();
        p.launch();
        p.waitMs(1500);
        return p;
    }

    static JSONObject core() {
        return StubServer.data("core");
    }

    /** An SMS-DELIVER PDU (UCS2 text) as the radio hands it to the phone. */
    static byte[] smsPdu(String from, String text) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x00); // no SMSC
        o.write(0x04); // SMS-DELIVER
        o.write(from.length());
        o.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            int lo = Character.digit(digits.charAt(i), 16), hi = Character.digit(digits.charAt(i + 1), 16);
            o.write(hi << 4 | lo);
        }
        o.write(0x00); // PID
        o.write(0x08); // UCS2
        o.write(new byte[] {0x62, 0x21, 0x41, 0x00, 0x00, 0x00, 0x23}); // time stamp
        byte[] ud = text.getBytes("UTF-16BE");
        o.write(ud.length);
        o.write(ud);
        return o.toByteArray();
    }
}
