package com.garbefen.wom.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

/** The phone the WiFi-phone tests run on: a SIM, WiFi, the phone's providers, a signed-in app user. */
public class WifiPhoneSetup {

    /** Opened WiFi phone (mealOpen 1) in stubs/server/data/wifiphone.json and an app account in core.json. */
    public static final String USER = "18612345678";

    public static Application phone(String user, String userType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.reset();
        PhoneProviders.install();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UserInfoSharedPreferences user0 = new UserInfoSharedPreferences(app);
        user0.setPhoneNumber(user);
        user0.setUserType(userType);
        user0.setIsLogin(true);
        user0.setLoginTime(System.currentTimeMillis());
        // the main screen's WiFi-phone module (type 2)
        JSONArray modules = StubServer.data("core").getJSONArray("modules");
        boolean has = false;
        for (int i = 0; i < modules.length(); i++) has |= modules.getJSONObject(i).optInt("t_btn") == 2;
        if (!has) {
            modules.put(new JSONObject().put("o_btn", 10).put("t_btn", 2).put("n_btn", "WiFi电话").put("c_btn", "免费电话")
                    .put("im", "").put("lgc", 1).put("u_btn", "").put("tip", ""));
        }
        return app;
    }

    /** Launches the app, goes past the guide to the main screen and taps the WiFi-phone module. */
    public static PhoneDriver openWifiPhone() {
        PhoneDriver p = new PhoneDriver().quiet();
        p.launch();
        p.waitMs(2500);
        if (p.find("start_btn") != null) p.tap("start_btn");
        p.tap("WiFi电话");
        return p;
    }

    /** Lets time pass until the condition holds (at most 10 s). */
    public static void until(PhoneDriver p, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) p.waitMs(100);
    }

    /** The SMS code the account service sent to the number. */
    public static String smsCode(String phone) throws Exception {
        return StubServer.data("wifiphone").getJSONObject("codes").getString(phone);
    }
}
