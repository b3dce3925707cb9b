package com.brinetor.mobile.meal;

import android.app.Activity;

import com.brinetor.mobile.wom.bean.ModuleData;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.main.MainModuleFactory;

import org.junit.Before;

import stub.phone.PhoneDriver;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Shared start of the meal part's job tests: the phone launches the app, passes the first-run guide and signs in
 * with the service password, which leaves it on the main screen.
 */
public abstract class MealPartTest {

    static final String NUM = "18612345678";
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
        phone.tap("login_radiobtn_serviceps").type("login_service_phone_number_et", NUM).type("login_service_passwd_et", "246810").tap("login_service__btn");
        assertEquals(phone.screen(), MainActivity.class.getName(), on());
        main = (MainActivity) phone.activity();
    }

    /** A module of the main screen that its data for this number does not list, started as a tap on it would. */
    void module(int type, String name) {
        ModuleData data = new ModuleData();
        data.type = type;
        data.name = name;
        MainModuleFactory.onPageJump(main, data);
        phone.waitMs(0);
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
