package com.rensalia.power.wow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stub.phone.PhoneDriver;
import stub.server.StubServer;
import stub.server.nettest.CmsServer;

/**
 * The phone of the network test jobs: storage mounted, an IMEI readable, the stand-in servers up,
 * and services the app binds created for real.
 */
public final class NetTestSetup {
    public static final String IMEI = "860000000000016";

    private NetTestSetup() {
    }

    public static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(IMEI);
        // the phone's battery, as the system keeps it sticky
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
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
