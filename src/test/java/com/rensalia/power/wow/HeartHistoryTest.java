package com.rensalia.power.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.db.HeartDBHelper;
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.HeartData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.comm.parser.CmsRegisterParser;
import com.rensalia.power.wow.server.comm.parser.CommandParserOberver;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.thread.CmsCommandProcessor;
import com.rensalia.power.wow.util.DataProperties;
import com.rensalia.power.wow.util.report.RepeatReport;
import com.rensalia.power.wow.util.udp.UDPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stub.server.nettest.CmsServer;
import stub.server.nettest.Wire;
import stub.phone.Phone;

/** Rules of the heartbeat history and of the CMS commands carried in replies. */
@RunWith(Phone.Runner.class)
public class HeartHistoryTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private Application app;
    private ServiceController<HeartService> heart;

    @Before
    public void setUp() throws Exception {
        app = NetTestSetup.phone();
        // the phone is registered: the register reply of the CMS is stored
        new CmsRegisterParser(new Packet(Wire.packet(233, NetTestSetup.IMEI, CmsServer.register())),
                new CommandParserOberver() {
                    public void setReturnMessage(Message message) {
                    }

                    public void setReturnCommandBean(CommandBean commandBean) {
                    }

                    public Context getContext() {
                        return app;
                    }
                }).parseCommand();
        assertTrue(DBUtil.isRegist(app));
    }

    @After
    public void tearDown() {
        if (heart != null) heart.destroy();
        NetTestSetup.done();
    }

    @Test
    public void backfillResendsUnreportedAndDropsHistoryOlderThanThreeDays() throws Exception {
        HeartData recent = heart(System.currentTimeMillis(), 0);
        HeartData old = heart(System.currentTimeMillis() - 4 * DAY, 1);
        heart = Robolectric.buildService(HeartService.class).create();

        new RepeatReport(heart.get(), NetTestSetup.IMEI).run();

        assertEquals(1, CmsServer.received(1).size());
        HeartDBHelper helper = HeartDBHelper.getHelper(app);
        try {
            assertEquals(1, helper.getHeartRuntimeDao().queryForId(recent.getId()).getState());
            assertNull(helper.getHeartRuntimeDao().queryForId(old.getId()));
            assertTrue(helper.getCellRuntimeDao().queryForEq("id", old.getId()).isEmpty());
            assertEquals(1, helper.getCellRuntimeDao().queryForEq("id", recent.getId()).size());
        } finally {
            helper.close();
        }
    }

    @Test
    public void configChangeAndPauseCommandsAreAppliedAndAcknowledged() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(CmsServer.modify(108, "90"));
        body.write(CmsServer.modify(150, "30"));
        int now = (int) (System.currentTimeMillis() / 1000);

        new CmsCommandProcessor(app, new Packet(Wire.packet(9, NetTestSetup.IMEI, body.toByteArray())),
                new UDPUtil(CmsServer.HOST, CmsServer.PORT), null).run();

        ConfigsData configs = DBUtil.getConfigsData(app);
        assertEquals(90, configs.getInterval1());
        assertEquals(120, configs.getInterval2());
        int resume = DataProperties.getIntProperty("cms.stop.comm.time", 0);
        assertTrue(resume >= now + 1800 && resume <= now + 1810);
        assertEquals(2, CmsServer.received(257).size());
    }

    @Test
    public void aHeartbeatStillWaitingWhenTheServiceStopsIsNotScheduledAgain() throws Exception {
        CmsServer.setAnswering(false);
        heart = Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
        // the heartbeat is stored and its report waits for the receipt
        Wait.until("a heartbeat stored", 10, () -> {
            HeartDBHelper helper = HeartDBHelper.getHelper(app);
            try {
                return helper.getHeartRuntimeDao().countOf() > 0;
            } finally {
                helper.close();
            }
        });
        heart.destroy();
        heart = null;
        Thread.sleep(6000);

        // the time of the next heartbeat passes without a crash
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
    }

    private HeartData heart(long start, int state) {
        HeartDBHelper helper = HeartDBHelper.getHelper(app);
        try {
            RuntimeExceptionDao<HeartData, Integer> dao = helper.getHeartRuntimeDao();
            HeartData h = new HeartData();
            h.setTag((short) 204);
            h.setTotalTag((short) 205);
            h.setAppVersion("4.1.0");
            h.setSysVersion("35");
            h.setPhoneModel("robolectric");
            h.setStartTime((int) (start / 1000));
            h.setEndTime((int) (start / 1000));
            h.setState(state);
            dao.create(h);
            CellData cell = new CellData();
            cell.setId(h.getId());
            cell.setTag(402);
            helper.getCellRuntimeDao().create(cell);
            return h;
        } finally {
            helper.close();
        }
    }
}
