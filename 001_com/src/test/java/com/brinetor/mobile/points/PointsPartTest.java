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

    static final String NUM = "18612345678";
    PhoneDriver phone;

    /** Signs the number in (a session token the server knows) for the province code, starts the phone and the stand-in server. */
    void signIn(String pc) {
        StubServer.start();
        StubServer.reset();
        try {
            StubServer.data("core").getJSONObject("tokens").put("T" + NUM, NUM);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
        user.setPhoneNumber(NUM);
        user.setUserName("张三");
        user.setUserType("1");
        user.setToken("T" + NUM);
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

    /** Adds a module of the type to the main screen's grid (as the server lists it), opens the main screen and taps it. */
    void module(int type, String name) throws Exception {
        StubServer.data("core").getJSONArray("modules").put(StubServer.json("o_btn", 20 + type, "t_btn", type, "n_btn", name,
                "c_btn", "", "im", "", "lgc", 1, "u_btn", "", "tip", ""));
        main();
        phone.tap(name);
    }
}
