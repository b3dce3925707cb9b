package com.rensalia.power.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import com.rensalia.power.wow.comm.CommMessage;
import com.rensalia.power.wow.db.TestDBHelper;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.server.test.HttpServer2;
import com.rensalia.power.wow.service.ITestService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import stub.server.nettest.CmsServer;
import stub.server.nettest.FtpServer;
import stub.server.nettest.Wire;
import stub.phone.Phone;

/**
 * Job 2: the speed test screen binds TestService through ITestService, registers the phone and
 * runs a single test (ping + HTTP + FTP down/up); progress comes from nowMessage, the results are
 * stored, reported over UDP and written to a .dat file for the FTP upload. A CMS that answers the
 * report with the order of a semi-automatic test gets its report in turn; a drive test's report marks
 * its row reported.
 */
@RunWith(Phone.Runner.class)
public class TestServiceTest {
    private Application app;
    private ITestService service;
    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ITestService.Stub.asInterface(binder);
        }

        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Before
    public void setUp() {
        app = NetTestSetup.phone();
    }

    @After
    public void tearDown() {
        app.unbindService(connection);
        NetTestSetup.done();
    }

    @Test
    public void singleTestRunsReportsAndStoresResults() throws Exception {
        // as MobileEpActivity binds it
        Intent intent = new Intent("com.rensalia.power.wow.service.impl.TestService");
        intent.setPackage(app.getPackageName());
        app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Wait.until("bound", 10, () -> service != null);
        service.registModel();
        Wait.until("registered", 30, () -> DBUtil.isRegist(app));

        CommMessage comm = new CommMessage();
        int now = (int) (System.currentTimeMillis() / 1000);
        comm.setSerialNum(now);
        comm.setCommCreatTime(now);
        comm.setTestObject(7);
        comm.setTestMode(8);
        comm.setCommType(1);
        comm.setFtpTestType(3);
        comm.setHttpTar(CmsServer.HOST + ":" + CmsServer.HTTP_PORT + "/httpDownLoad/httpDown");
        comm.setPingTar(CmsServer.PING_TARGET);
        comm.setPingSize(32);
        comm.setFtpTar(CmsServer.HOST);
        comm.setFtpPort(CmsServer.FTP_PORT);
        comm.setFtpUpPath("ftp");
        comm.setFtpDownPath("ftp");
        comm.setFtpUser("wow");
        comm.setFtpPasswd("wow");
        CmsServer.queueCommand(35, Wire.tlv(557, Wire.slot(CmsServer.PING_TARGET, 20)));
        int id = service.singleTest(comm.toJsonString());
        assertTrue(id > 0);

        Set<Integer> phases = new HashSet<Integer>();
        Wait.until("the test to end", 120, () -> {
            String msg = service.nowMessage();
            if (msg != null) phases.add(new JSONObject(msg).getInt("testObject"));
            return phases.contains(-1);
        });
        // nowMessage shows the phase running at the moment of the poll, so a short phase may pass unseen
        assertTrue(phases.toString(), phases.contains(2) || phases.contains(3) || phases.contains(4));

        Wait.until("the result report", 10, () -> !CmsServer.received(8).isEmpty());
        byte[] body = CmsServer.received(8).get(0).body;
        assertEquals(0x012C, ((body[0] & 0xff) << 8) | (body[1] & 0xff));
        TestDBHelper helper = TestDBHelper.getHelper(app);
        try {
            CmdData cmd = helper.getCmdRuntimeDao().queryForId(id);
            assertNotNull(cmd);
            assertEquals(2, cmd.getState());
            assertTrue(helper.getSignalRuntimeDao().queryForEq("id", id).size() >= 4);
            assertEquals(1, helper.getHttpRuntimeDao().queryForEq("id", id).get(0).getDown());
            assertFalse(helper.getFtpRuntimeDao().queryForEq("id", id).isEmpty());
            // the system's ping answers from this machine
            assertEquals(0, helper.getPingRuntimeDao().queryForEq("id", id).get(0).getLost());
        } finally {
            helper.close();
        }
        String dat = NetTestSetup.IMEI + "_" + now + ".dat";
        File local = new File(Environment.getExternalStorageDirectory(), "mobileservice/ftp/" + dat);
        File uploaded = new File(FtpServer.root(), NetTestSetup.IMEI + "/" + dat);
        // the report upload goes to port 21, which only a privileged server process may open
        Wait.until("the result file", 20, () -> local.exists() || uploaded.exists());

        // the semi-automatic test the CMS ordered reports its own result
        Wait.until("the semi-automatic test's report", 120, () -> CmsServer.received(8).size() >= 2);
        Wait.until("the test to end", 20, () -> new JSONObject(service.nowMessage()).getInt("testObject") == -1);
        JSONObject dt = new JSONObject().put("testObject", 4).put("ftpTestType", 0).put("isOutDoor", 0)
                .put("isByTime", false).put("testTimes", 1);
        int dtId = service.startDtTest(dt.toString());
        assertTrue(dtId > 0);
        Wait.until("the drive test's report", 60, () -> CmsServer.received(8).size() >= 3);
        Wait.until("the drive test marked reported", 10, () -> {
            TestDBHelper h = TestDBHelper.getHelper(app);
            try {
                return h.getCmdRuntimeDao().queryForId(dtId).getState() == 2;
            } finally {
                h.close();
            }
        });
    }

    @Test
    public void httpGetEndsAtContentLengthOnKeepAlive() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    in.read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello".getBytes());
                    while (in.read() != -1) ; // keeps the connection open until the client closes it
                } catch (Exception e) {
                }
            }).start();
            long start = System.currentTimeMillis();
            new HttpServer2("127.0.0.1:" + server.getLocalPort() + "/").doHttp4Get();
            assertTrue(System.currentTimeMillis() - start < 3000); // the read timeout is 5 s
        }
    }
}
