package com.rensalia.power.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.rensalia.power.wow.db.HeartDBHelper;
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.HeartData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.service.impl.MobileServiceReciever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stub.phone.Device;
import stub.phone.PhoneDriver;
import stub.server.StubServer;
import stub.server.nettest.CmsServer;
import stub.server.nettest.Wire;
import stub.phone.Phone;

/**
 * Job 1: the start logs in the stored account; its login reply (pc=1) starts HeartService, which
 * registers the phone, sends heartbeats on its schedule and stores them, and hands the CMS's order of
 * a semi-automatic test to TestService; a second launch keeps it.
 * The boot starts it too.
 */
@RunWith(Phone.Runner.class)
public class HeartServiceTest {
    private Application app;
    private PhoneDriver phone;

    @Before
    public void setUp() {
        app = NetTestSetup.phone();
    }

    @After
    public void tearDown() {
        if (phone != null) {
            app.stopService(new Intent(app, HeartService.class));
            phone.waitMs(0);
        }
        NetTestSetup.done();
    }

    @Test
    public void loginStartsItThenItRegistersReportsAndStoresHeartbeats() throws Exception {
        // a later start: the app has run this version and keeps a pc=1 account for auto login
        HttpTools.stop();
        SharedPreferencesUtil.putString(app, "last_run_version", AppInfo.getVersion(app));
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(app);
        user.setPhoneNumber("18612345678");
        user.setPasswd("246810");
        user.setSmsOrService("2");
        user.setIsAutoLogin(true);
        phone = new PhoneDriver().quiet();
        assertTrue(phone.launch());
        phone.waitMs(1500);
        assertNotNull(StubServer.last("/unify/login_checkLogin.cst"));
        assertNotNull(phone.service(HeartService.class));

        Wait.until("two heartbeats", 60, () -> CmsServer.received(1).size() >= 2);

        Wire.Message register = CmsServer.received(232).get(0);
        assertEquals(NetTestSetup.IMEI, register.imei);
        assertTrue(DBUtil.isRegist(app));
        Wire.Message beat = CmsServer.received(1).get(0);
        assertEquals(NetTestSetup.IMEI, beat.imei);
        assertEquals(204, ((beat.body[0] & 0xff) << 8) | (beat.body[1] & 0xff));

        Wait.until("heartbeats marked reported", 10, () -> reported() >= 2);
        HeartDBHelper helper = HeartDBHelper.getHelper(app);
        try {
            HeartData first = helper.getHeartRuntimeDao().queryForEq("state", 1).get(0);
            List<CellData> cells = helper.getCellRuntimeDao().queryForEq("id", first.getId());
            assertFalse(cells.isEmpty());
            // the main cell: the phone's UMTS cell and signal strength, as its listeners got them
            assertEquals(Device.LAC, cells.get(0).getLac());
            assertEquals(Device.CID, cells.get(0).getCid());
            assertEquals(Device.RSSI, cells.get(0).getRssi());
            assertEquals(60, first.getInterval1());
        } finally {
            helper.close();
        }

        // a second launch while it runs (as the system lists it) logs in again and keeps it running
        HeartService running = phone.service(HeartService.class);
        StubServer.Request login = StubServer.last("/unify/login_checkLogin.cst");
        phone.launch();
        phone.waitMs(1500);
        assertNotSame(login, StubServer.last("/unify/login_checkLogin.cst"));
        assertSame(running, phone.service(HeartService.class));
    }

    @Test
    public void bootStartsIt() {
        phone = new PhoneDriver().quiet();
        // as the system hands BOOT_COMPLETED to the app's receiver
        new MobileServiceReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        phone.waitMs(500);
        assertNotNull(phone.service(HeartService.class));
    }

    private long reported() {
        HeartDBHelper helper = HeartDBHelper.getHelper(app);
        try {
            return helper.getHeartRuntimeDao().queryForEq("state", 1).size();
        } finally {
            helper.close();
        }
    }
}
