package com.lorvotec.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.db.DBHelper;
import com.lorvotec.collect.entity.Time;
import com.lorvotec.collect.log.log4j.ALogger;
import com.lorvotec.service.business.BDAPService;
import com.rensalia.power.wow.NetTestSetup;
import com.rensalia.power.wow.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import java.time.Duration;

import stub.phone.Device;
import stub.server.nettest.FtpServer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import stub.phone.Phone;

/** Rules of the collect events: screen-on delay, timer slots, battery, Wi-Fi connection and log upload. */
@RunWith(Phone.Runner.class)
public class EventRulesTest {
    private Application app;
    private final List<String> fired = new ArrayList<String>();

    @Before
    public void setUp() {
        app = NetTestSetup.phone();
        EventController.init(app, BDAPService.class, null);
        EventController.setCollect(true);
        EventController.bindEvents(new AbsEvent.EventListener() {
            public void onRuleEvent(AbsEvent event, int ruleId) {
                fired.add(event.getRuleId() + ":" + ruleId);
            }

            public void onNoRuleEvent(String action) {
            }
        });
        idle(1);
    }

    @After
    public void tearDown() {
        EventController.destroy();
        NetTestSetup.done();
    }

    @Test
    public void screenOnFiresAfterTheDelayUnlessTheScreenGoesOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(60);
        assertTrue(fired.toString(), fired.isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(31);
        assertTrue(fired.toString(), fired.contains("3:1") && fired.contains("3:2"));
    }

    @Test
    public void timerFiresOnlyInsideTheRuleHours() throws Exception {
        EventController.onEvent("com.lorvotec.collect.wifi.timer");
        assertEquals("[7:3]", fired.toString());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Dao<Time, Integer> times = DBHelper.getTimeDao();
        for (Time t : times.queryForAll()) {
            t.beginTime = (hour + 1) % 24;
            t.endTime = t.beginTime + 1;
            times.update(t);
        }
        EventController.onEvent("com.lorvotec.collect.wifi.timer");
        assertEquals("[7:3]", fired.toString());
    }

    @Test
    public void lowBatteryStopsCollectingUntilCharging() {
        battery(5, 0);
        assertFalse(EventController.canCollect());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(40);
        assertTrue(fired.toString(), fired.isEmpty());

        battery(5, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(EventController.canCollect());
    }

    @Test
    public void wifiConnectionFiresAndTheDailyLogGoesUpOnWifi() throws Exception {
        // broadcasts within 3 s (wall clock, whole seconds) of binding are dropped as the sticky one
        Thread.sleep(4100);
        Device.wifi("HomeWiFi");
        idle(1);
        assertEquals("[5:3]", fired.toString());

        File dir = new File(ALogger.getLogDirectory());
        dir.mkdirs();
        File yesterday = new File(dir, "log_20261213.txt");
        Files.write(yesterday.toPath(), "collect log".getBytes());
        EventController.onEvent("com.lorvotec.collect.logupload");
        File uploaded = new File(FtpServer.root(), "yq_log/" + NetTestSetup.IMEI + "_log_20261213.txt");
        Wait.until("the log upload", 20, () -> uploaded.exists() && new File(dir, "on_log_20261213.txt").exists());
        assertEquals("collect log", new String(Files.readAllBytes(uploaded.toPath())));
    }

    private void battery(int level, int plugged) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("plugged", plugged));
        idle(1);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
