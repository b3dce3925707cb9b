package com.garbefen.wom.wifi;

import android.app.Application;

import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.garbefen.wom.wifi.module.calllog.comm.QueryCallLogHandler;
import com.garbefen.wom.wifi.module.contact.adapter.QueryContactsHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stub.phone.Device;
import stub.phone.PhoneDriver;
import stub.server.StubServer;

/** The phone the WiFi-phone tests run on: the phone on a home Wi-Fi, a signed-in app user. */
public class WifiPhoneSetup {

    /** Opened WiFi phone (mealOpen 1) in stubs/server/data/wifiphone.json and an app account in core.json. */
    public static final String USER = "18612345678";

    public static Application phone(String user, String userType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.reset();
        Device.setUp();
        Device.wifi("HomeWiFi");
        freshProcess();
        JSONObject account = StubServer.data("core").getJSONObject("accounts").getJSONObject(user);
        account.put("ut", userType);
        UserInfoSharedPreferences user0 = new UserInfoSharedPreferences(app);
        user0.setPhoneNumber(user);
        user0.setUserType(userType);
        user0.setIsLogin(true);
        // the main screen's WiFi-phone module (type 2), first on the grid
        JSONArray modules = StubServer.data("core").getJSONArray("modules");
        JSONArray withWifi = new JSONArray().put(new JSONObject().put("o_btn", 0).put("t_btn", 2).put("n_btn", "WiFi电话")
                .put("c_btn", "免费电话").put("im", "").put("lgc", 1).put("u_btn", "").put("tip", ""));
        for (int i = 0; i < modules.length(); i++) withWifi.put(modules.get(i));
        StubServer.data("core").put("modules", withWifi);
        return app;
    }

    /**
     * Launches the app (which signs the user in with the saved password), goes past the guide to
     * the main screen and taps the WiFi-phone module.
     */
    public static PhoneDriver openWifiPhone() throws Exception {
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
        user.setPasswd(StubServer.data("core").getJSONObject("accounts").getJSONObject(user.getPhoneNumber()).getString("pwd"));
        user.setIsAutoLogin(true);
        // a platform-2 user: signing in starts none of the platform-1 network-test services
        StubServer.data("core").getJSONObject("accounts").getJSONObject(user.getPhoneNumber()).put("pc", "2");
        PhoneDriver p = new PhoneDriver().quiet();
        p.launch();
        p.waitMs(2500);
        if (p.find("start_btn") != null) p.tap("start_btn");
        p.tap("WiFi电话");
        return p;
    }

    /** The WiFi-phone login as the main screen's module starts it (the screen asks the fee rule itself). */
    public static PhoneDriver openLogin() {
        PhoneDriver p = new PhoneDriver().quiet();
        p.open("com.garbefen.wom.wifi.module.login.WifiPhoneLoginActivity");
        return p;
    }

    /** Lets time pass until the condition holds (at most 10 s). */
    public static void until(PhoneDriver p, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) p.waitMs(100);
    }

    /** The contact and call-log caches the app keeps in static fields start empty, as in a new process. */
    static void freshProcess() throws Exception {
        for (String f : new String[] {"phone_onQueryComplete", "sim_onQueryComplete"}) {
            java.lang.reflect.Field field = QueryContactsHandler.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, false);
        }
        QueryContactsHandler.Is_Refresh = true;
        QueryCallLogHandler.IS_QUERY_COMPLETE = false;
    }

    /** The SMS code the account service sent to the number. */
    public static String smsCode(String phone) throws Exception {
        return StubServer.data("wifiphone").getJSONObject("codes").getString(phone);
    }
}
