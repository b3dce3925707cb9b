package com.brinetor.mobile.meal;

import android.app.Activity;

import com.brinetor.mobile.wom.main.MainActivity;

import org.junit.Before;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Shared start of the meal part's job tests: the phone launches the app, passes the first-run guide and signs in
 * with the service password, which leaves it on the main screen.
 */
public abstract class MealPartTest {

    static final String NUM = "18612345678", AH = "18655556666";
    /** The seeded account the test signs in with (an Anhui one, province 2, for the Anhui screens). */
    String num = NUM, pwd = "246810";
    PhoneDriver phone;
    MainActivity main;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        phone = new PhoneDriver().quiet();
        phone.launch();
        phone.waitMs(5000); // the splash countdown, then the first-run guide
        phone.tap("start_btn");
        phone.open("com.brinetor.mobile.wom.LoginActivity");
        phone.tap("login_radiobtn_serviceps").type("login_service_phone_number_et", num).type("login_service_passwd_et", pwd).tap("login_service__btn");
        assertEquals(phone.screen(), MainActivity.class.getName(), on());
        main = (MainActivity) phone.activity();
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
