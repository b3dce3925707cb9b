package com.brinetor.mobile.broadband;

import android.app.Activity;

import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

/**
 * Shared start of the broadband part's tests: a fresh stand-in server and the phone; the hub is reached from the
 * main screen's broadband module.
 */
public abstract class BroadbandPartTest {

    /** A number whose broadband (bb18612345678, holder 张三) is bound in data/broadband.json. */
    static final String BOUND = "18612345678";
    /** A number with no broadband bound. */
    static final String UNBOUND = "18687654321";
    static final String HUB = "com.brinetor.mobile.broadband.BbServicesActivity";

    PhoneDriver phone;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        phone = new PhoneDriver().quiet();
    }

    static void signIn(String number) {
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
        user.setPhoneNumber(number);
        user.setIsLogin(true);
        user.setPc("1");
    }

    /** Opens the main screen and taps its broadband module (module 5). */
    void hub() {
        phone.open("com.brinetor.mobile.wom.main.MainActivity");
        phone.tap("宽带");
    }

    String on() {
        Activity a = phone.activity();
        return a == null ? "" : a.getClass().getName();
    }

    String text(String id) {
        return String.valueOf(((android.widget.TextView) phone.need(id)).getText());
    }

    static int count(String tag) {
        int n = 0;
        for (StubServer.Request r : StubServer.requests()) if (r.tag.endsWith(tag)) n++;
        return n;
    }
}
