package com.brinetor.mobile.wom;

import android.content.Context;

import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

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
}
