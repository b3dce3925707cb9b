package com.brinetor.mobile.points;

import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.phone.PhoneDriver;
import stub.server.StubServer;
import stub.phone.Phone;

/** Shared start of the points part's job tests: a signed-in number, the phone, and the main screen with its menu. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public abstract class PointsPartTest {

    static final String NUM = "18612345678", AH = "18655556666";
    PhoneDriver phone;
    String num;

    /** Signs the seeded number of the province code in (a session token the server knows), starts the phone and the stand-in server. */
    void signIn(String pc) {
        num = "2".equals(pc) ? AH : NUM;
        StubServer.start();
        StubServer.reset();
        try {
            StubServer.data("core").getJSONObject("tokens").put("T" + num, num);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
        user.setPhoneNumber(num);
        com.brinetor.mobile.wom.shared.SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "username", num);
        user.setUserName("张三");
        user.setUserType("1");
        user.setToken("T" + num);
        user.setIsLogin(true);
        user.setPc(pc);
        phone = new PhoneDriver().quiet();
    }

    /** Opens the main screen. */
    void main() {
        phone.open("com.brinetor.mobile.wom.main.MainActivity");
    }

    /** Opens the main screen's side menu and taps the entry. */
    void menu(String entry) {
        main();
        phone.tap("main_ui_actionbar_home").tap(entry);
    }

    /** The number's points state on the server. */
    org.json.JSONObject mine() throws Exception {
        return StubServer.data("points").getJSONObject("users").getJSONObject(num);
    }

    /** Opens the main screen and taps the module the server lists for the number. */
    void module(String name) {
        main();
        phone.tap(name);
    }
}
