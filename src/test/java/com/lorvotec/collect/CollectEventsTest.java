package com.lorvotec.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorvotec.collect.db.DBHelper;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.service.business.BDAPService;
import com.rensalia.power.wow.NetTestSetup;
import com.rensalia.power.wow.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stub.server.NetTestHandlers;
import stub.phone.Phone;

/**
 * Job 3: after sign-in the collect service binds its events; a screen-on fires the wireless and
 * application layer rules, their records are stored and uploaded when the network changes.
 */
@RunWith(Phone.Runner.class)
public class CollectEventsTest {
    private Application app;
    private ServiceController<BDAPService> service;

    @Before
    public void setUp() {
        app = NetTestSetup.phone();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        NetTestSetup.done();
    }

    @Test
    public void screenOnRecordsAreCollectedAndUploaded() throws Exception {
        // as the sign-in screens do when the login reply has pc=1
        BDAPService.bindService(app, true, "18600000000");
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(BDAPService.class, started).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Wait.until("wireless and application layer records", 90,
                () -> records(1).size() == 1 && records(2).size() == 1);
        Record appLayer = records(2).get(0);
        assertEquals(3, appLayer.eventId);
        assertEquals("18600000000", appLayer.phone);
        // the engines pace themselves with SystemClock.sleep, which Robolectric only lets pass on its
        // clock: the samples are there, their figures are not real-time speeds
        JSONObject http = new JSONObject(appLayer.data).getJSONObject("http");
        assertEquals(http.toString(), 12, http.getJSONArray("speeds").length());
        assertTrue(http.has("hpr") && http.has("hat"));
        assertTrue(new JSONObject(appLayer.data).getJSONObject("ping").has("lost"));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until("the upload", 30, () -> NetTestHandlers.stored("records").length() == 2);
        assertEquals(1, records(1).get(0).upload);
        assertEquals(1, records(2).get(0).upload);
        assertEquals(NetTestSetup.IMEI, NetTestHandlers.stored("traffic").getJSONObject(0).getString("imei"));
    }

    private static List<Record> records(int ruleId) throws Exception {
        return DBHelper.getRecordDao().queryForEq("ruleId", ruleId);
    }
}
