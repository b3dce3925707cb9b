package com.brinetor.mobile.meal;

import android.app.Activity;

import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

/**
 * Shared start of the meal part's job tests: a signed-in number and the phone. Screens are named by class name, so
 * these tests compile while the screens wait for the main-screen cluster to enter the build.
 */
public abstract class MealPartTest {

    static final String NUM = "18612345678";
    PhoneDriver phone;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
        user.setPhoneNumber(NUM);
        user.setIsLogin(true);
        user.setPc("1");
        phone = new PhoneDriver().quiet();
    }

    /** Calls the screen's static starter (as the app's module factory does) from the foreground screen. */
    void start(String cls, String method, Object... args) throws Exception {
        Object[] all = new Object[args.length + 1];
        all[0] = phone.activity();
        System.arraycopy(args, 0, all, 1, args.length);
        for (Method m : Class.forName(cls).getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == all.length) {
                m.invoke(null, all);
                phone.waitMs(0);
                return;
            }
        }
        throw new NoSuchMethodException(cls + "." + method);
    }

    String on() {
        Activity a = phone.activity();
        return a == null ? "" : a.getClass().getName();
    }

    String screen() {
        return phone.screen();
    }

    static int count(String tag) {
        int n = 0;
        for (StubServer.Request r : StubServer.requests()) if (r.tag.endsWith(tag)) n++;
        return n;
    }
}
