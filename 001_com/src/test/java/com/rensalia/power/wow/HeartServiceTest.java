package com.rensalia.power.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.rensalia.power.wow.db.HeartDBHelper;
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.HeartData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.service.impl.HeartService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stub.server.nettest.CmsServer;
import stub.server.nettest.Wire;

/** Job 1: HeartService registers the phone, sends heartbeats on its schedule and stores them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartServiceTest {
    private Application app;
    private ServiceController<HeartService> heart;

    @Before
    public void setUp() {
        app = NetTestSetup.phone();
    }

    @After
    public void tearDown() {
        if (heart != null) heart.destroy();
        NetTestSetup.done();
    }

    @Test
    public void registersThenReportsAndStoresHeartbeats() throws Exception {
        // as the sign-in screens start it when the login reply has pc=1
        Intent intent = new Intent();
        intent.setAction(HeartService.class.getName());
        intent.putExtra("isFirst", true);
        heart = Robolectric.buildService(HeartService.class, intent).create().startCommand(0, 1);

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
            assertEquals(60, first.getInterval1());
        } finally {
            helper.close();
        }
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
