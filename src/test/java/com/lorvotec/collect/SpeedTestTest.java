package com.lorvotec.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvotec.collect.net.AbstractHandlerCallBack;
import com.lorvotec.collect.net.HttpDownloadHandler;
import com.lorvotec.collect.net.HttpUpload;
import com.lorvotec.collect.net.PingHandler;
import com.lorvotec.collect.task.AsyncTask;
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

import java.util.ArrayList;
import java.util.List;

import stub.server.nettest.CmsServer;
import stub.phone.Phone;

/**
 * Job 4: the speed test screens' broadcasts get the probe answer, the manual test's states in
 * order and the record list; the HTTP engines measure against the test server.
 */
@RunWith(Phone.Runner.class)
public class SpeedTestTest {
    private Application app;
    private ServiceController<BDAPService> service;
    private final List<Intent> states = new ArrayList<Intent>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            states.add(intent);
        }
    };

    @Before
    public void setUp() {
        app = NetTestSetup.phone();
        app.registerReceiver(receiver, new IntentFilter(BDAPService.ACTION_MANUA_CLIENT));
    }

    @After
    public void tearDown() {
        app.unregisterReceiver(receiver);
        if (service != null) service.destroy();
        NetTestSetup.done();
    }

    @Test
    public void manualTestAnswersTheScreensAndEnginesMeasure() throws Exception {
        // as UnifyMobileEpActivity starts it and asks
        BDAPService.bindService(app);
        service = Robolectric.buildService(BDAPService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        app.sendBroadcast(new Intent(BDAPService.ACTION_MANUA_SERVICE).putExtra("type", 2));
        Wait.until("the probe answer", 5, () -> has(302));

        app.sendBroadcast(new Intent(BDAPService.ACTION_MANUA_SERVICE).putExtra("type", 0));
        Wait.until("the end of the manual test", 60, () -> has(2));
        List<Integer> order = new ArrayList<Integer>();
        for (Intent i : states) order.add(i.getIntExtra("state", 0));
        assertEquals(order.toString(), order.indexOf(1) + 1, order.indexOf(100));
        assertTrue(order.toString(), order.indexOf(102) < order.indexOf(200) && order.indexOf(202) < order.indexOf(2));
        // the system's ping reaches this machine; the UDP download measures the test server's stream
        assertEquals(0f, find(102).getFloatExtra("lost", -999), 0);
        assertTrue(find(202).getLongExtra("min", -999) > 0);
        int recordId = find(1).getIntExtra("recordId", 0);
        assertTrue(recordId > 0);

        app.sendBroadcast(new Intent(BDAPService.ACTION_MANUA_SERVICE).putExtra("type", 1));
        Wait.until("the record list", 10, () -> has(301));
        assertEquals(recordId + ",0", find(301).getStringExtra("value"));

        final List<Long> down = new ArrayList<Long>();
        final JSONObject[] result = new JSONObject[1];
        HttpDownloadHandler.HttpConfig config = new HttpDownloadHandler.HttpConfig();
        config.address = "http://" + CmsServer.HOST + ":" + CmsServer.HTTP_PORT + "/httpDownLoad/httpDown";
        config.time = 3;
        config.delayTime = 1;
        new HttpDownloadHandler(config, new AbstractHandlerCallBack<JSONObject>() {
            @Override
            public void onLoad(long value) {
                down.add(value);
            }

            @Override
            public void onSuccess(JSONObject json) {
                result[0] = json;
            }
        }).executeOnExecutor(AsyncTask.COSTOME_THREAD_EXECUTOR);
        Wait.until("the download result", 30, () -> result[0] != null);
        // each sample is what arrived in a real second
        assertEquals(2, down.size());
        assertTrue(down.toString(), down.get(0) > 0 && down.get(1) > 0);
        assertTrue(result[0].has("hpr") && result[0].has("hxt") && result[0].has("hit") && result[0].has("hat"));

        final List<Long> up = new ArrayList<Long>();
        HttpUpload.HttpUploadHandlerConfig upConfig = new HttpUpload.HttpUploadHandlerConfig();
        upConfig.address = "http://" + CmsServer.HOST + ":" + CmsServer.HTTP_PORT + "/httpServer/httptest";
        upConfig.time = 3;
        upConfig.delayTime = 1;
        new HttpUpload(upConfig, new AbstractHandlerCallBack<JSONObject>() {
            @Override
            public void onLoad(long value) {
                up.add(value);
            }
        }).start();
        assertEquals(2, up.size());
    }

    @Test
    public void pingHandlerLosesNothingWhenEveryPingIsAnswered() throws Exception {
        // the defaults: 8 pings, the first 3 not reported
        PingHandler.PingConfig config = new PingHandler.PingConfig();
        config.address = "127.0.0.1";
        final JSONObject[] result = new JSONObject[1];
        new PingHandler(config, new AbstractHandlerCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                result[0] = json;
            }
        }).executeOnExecutor(AsyncTask.COSTOME_THREAD_EXECUTOR);
        Wait.until("the ping result", 30, () -> result[0] != null);
        assertEquals(0d, result[0].getDouble("lost"), 0);
    }

    private boolean has(int state) {
        return find(state) != null;
    }

    private Intent find(int state) {
        for (Intent i : new ArrayList<Intent>(states)) if (i.getIntExtra("state", 0) == state) return i;
        return null;
    }
}
