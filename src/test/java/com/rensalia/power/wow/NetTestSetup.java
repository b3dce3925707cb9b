package com.rensalia.power.wow;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import stub.phone.Device;
import stub.phone.PhoneDriver;
import stub.server.StubServer;
import stub.server.nettest.CmsServer;

/** The phone of the network test jobs (stub.phone.Device), the stand-in servers up, and services the app binds created for real. */
public final class NetTestSetup {
    public static final String IMEI = Device.IMEI;

    private NetTestSetup() {
    }

    public static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp();
        PhoneDriver.newProcess();
        StubServer.start();
        StubServer.reset();
        CmsServer.reset();
        System.setProperty("robolectric.bindRealServices", "true");
        return app;
    }

    public static void done() {
        System.clearProperty("robolectric.bindRealServices");
    }
}
