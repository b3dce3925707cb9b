/*
 * Runs one drive-test task on a background thread. It saves the task's start time in the database.
 * Then, depending on the command's FTP test type, it either samples idle radio and traffic data
 * once a second, or runs an FTP upload or download while sampling speeds, and ends with a closing
 * signal snapshot. Samples collect in testResultFtp, ftpDatas and signalDatas. run then serialises
 * them into a packet for the handler and passes them to ReportTest2 for reporting. The sampling
 * loops read the stop flag and loop limits set through the setters, and the service's wake lock
 * and location client bracket the whole run.
 */
package com.rensalia.power.wow.thread;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.baidu.location.BDLocation;
import com.rensalia.power.wow.board.EPTestMessage;
import com.rensalia.power.wow.config.SingletonData;
import com.rensalia.power.wow.db.TestDBUtils;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.DtData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.pojos.SignalData;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.samsung.SamsungSignal;
import com.rensalia.power.wow.samsung.SamsungUtil;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.IdleInfoFtp;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultApplicationAndNetworkCardTag;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultFtp2;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultUnit;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.server.comm.packet.FtpPacket;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.test.FtpDownThread;
import com.rensalia.power.wow.server.test.FtpInterfaces;
import com.rensalia.power.wow.server.test.FtpUpThread;
import com.rensalia.power.wow.service.impl.TestService;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.rensalia.power.wow.util.report.ReportTest2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * DT测试控制线程
 * IDLE,FTP UP/FTP DOWN
 */
public class DtRunnable2 implements Runnable {
    private static final String TAG = "DtRunnable2";
    private Context mContext;
    private Handler handler;
    private TestService mTestService;
    private CmdData cmdData;
    private ModelData reportModel;

    /**
     * Checked before each sample in both loops. Clearing it stops sampling after the current pass,
     * and run still goes on to report what was collected.
     */
    private boolean isTestting = true;    //默认任务进行中
    /**
     * When true, the loops stop once the clock passes testEndTime and ignore testTimes. When
     * false, they stop after testTimes samples and ignore testEndTime.
     */
    private boolean isByTime = false;    //按次数还是改按时间，默认按次数
    /**
     * The count check is currentCount <= testTimes, with currentCount starting at 1. So testTimes
     * = 3 gives passes at counts 1, 2 and 3, which is exactly three samples, and a value of 0 or
     * less gives none.
     */
    private int testTimes = 1;        //测试次数
    /**
     * Absolute wall-clock time in milliseconds, compared with System.currentTimeMillis(). The
     * first check uses the loop's own start time, so an end time already past gives no samples.
     */
    private long testEndTime = 0;    //测试结果按时间结束时间

    /**
     * Per-second and average FTP speed rows, handed to ReportTest2 after the test. It stays empty
     * for an idle test.
     */
    private List<FtpTestData> ftpDatas = new ArrayList<>();
    /**
     * Snapshots keyed by data type: 0 after an idle test, 3 after an FTP test, and 4 for the whole
     * task.
     */
    private SparseArray<SignalData> signalDatas = new SparseArray<>();

    /**
     * Created anew in each run. The idle or FTP branch fills one of its lists, and its bytes then
     * become the packet body.
     */
    private TestResultFtp2 testResultFtp;

    //三星手机的信号采集
    private SamsungSignal mSamsungSignal;

    /**
     * Keeps the service itself for test calls and its application context for database writes.
     */
    public DtRunnable2(TestService context, CmdData cmdData, ModelData reportModel) {
        this.mTestService = context;
        this.mContext = context.getApplicationContext();
        this.cmdData = cmdData;
        this.reportModel = reportModel;
    }

    @Override
    public void run() {
        // Held for the whole task and released only at the very end, after the finish message is
        // sent.
        mTestService.acquireWakeLock();//获得wl锁

        //若为三星手机，需要初始化此实例
        if (SamsungUtil.isSamsung(mContext))
            mSamsungSignal = SamsungSignal.getSamsungSignal(mTestService);

        try {
            /***************记录任务开始时间*************/

            long currentTime = System.currentTimeMillis();
            // Saved before any sampling, because the closing type 4 snapshot uses this time as its
            // start.
            cmdData.setStartTime(currentTime);
            TestDBUtils.updateCommond(mContext, cmdData);
            // ftpTestType: 0为IDLE，1为FTP上传，2为FTP下载
            //初始化承载测试结果的结构
            testResultFtp = new TestResultFtp2();
            testResultFtp.setT((short) 300);

            //开始定位
            mTestService.startLocClient();

            // Type 0 fills the idle list, while 1 and 2 run an FTP upload or download and store
            // the per-second units. Any other value skips sampling and goes straight to the
            // snapshot and report.
            if (cmdData.getFtpTestType() == 0) {
                openGpsAndCollectionRssi();
            } else if (cmdData.getFtpTestType() == 2) {
                List<TestResultUnit> ftpListDown = doFtpLoad(cmdData.getFtpTestType());
                testResultFtp.setFtpList(ftpListDown);
            } else if (cmdData.getFtpTestType() == 1) {
                List<TestResultUnit> ftpListUp = doFtpLoad(cmdData.getFtpTestType());
                testResultFtp.setFtpList(ftpListUp);
            }


            // Logs the loop limits next to the end clock, so a run that stopped early or late can
            // be traced in the SD log.
            MLog.writeFileToSD2(TAG, "END:isByTime=" + isByTime + ",testTimes=" + testTimes
                    + ",testEndTime=" + testEndTime + ",currentTime=" + System.currentTimeMillis());

            /************
             * 测试完后，发送消息给UI
             **********/
            EPTestMessage testMsg = new EPTestMessage();
            // Tells the UI that sampling is over and the report stage is starting.
            testMsg.setMsgTime(System.currentTimeMillis());
            testMsg.setCommId(cmdData.getId());
            testMsg.setCommType(cmdData.getCommType());
            testMsg.setTestMode(EPTestMessage.TEST_MODE_DT);
            testMsg.setTestObj(EPTestMessage.TEST_OBJECT_REPORT);
            mTestService.setTestMsg(testMsg);

            /**************采集数据**************/
            getCurrentSignalData(4, cmdData.getStartTime());

            //记录结束时间
            cmdData.setState(CmdData.STATE_TEST_END);
            // End time, Wi-Fi flag (1 when connected to Wi-Fi, 2 otherwise) and network type are
            // saved together, after the type 4 snapshot.
            cmdData.setEndTime(System.currentTimeMillis());
            //记录联通性
            cmdData.setIsWifi(mTestService.isConnectWifi() ? 1 : 2);
            //记录当前网络制式
            cmdData.setNetWorkType(mTestService.getNetworkType());
            TestDBUtils.updateCommond(mContext, cmdData);

            // Set only on Samsung devices, so on other phones this skips the listener shutdown.
            if (mSamsungSignal != null)
                mSamsungSignal.finish(mTestService);//finish 三星信号监听


            MLog.d(TAG, "数据采集结束");

            /***************测试数据上传**************/
            //组装测试结果bean
            try {

                Head head = new Head();
                head.setImei(mTestService.getImei());
                // The body length comes from the result's own size computation, cast to int. The
                // packet joins the head bytes with the body bytes.
                head.setBodyLength((int) testResultFtp.getAllLength());
                head.setFlag((short) 8);

                Packet packet = new Packet(head.toBytes(), testResultFtp.toBytes());

                FtpPacket ftpPacket = new FtpPacket();
                // The name is the IMEI, an underscore, the serial number and ".dat"; for example,
                // IMEI 123 with serial 7 gives 123_7.dat.
                ftpPacket.setFileName(mTestService.getImei() + "_" + cmdData.getSerialNum() + ".dat");
                ftpPacket.setPacket(packet);

                Message msg = new Message();
                msg.obj = ftpPacket;
                // The receiving handler gets the FtpPacket under what = 5. setHandler must be
                // called before run reaches this step.
                msg.what = 5;
                handler.sendMessage(msg);
            } catch (UnsupportedEncodingException e) {
                // Building the byte forms can throw UnsupportedEncodingException. That is only
                // logged, and the report step below still runs.
                MLog.e(TAG, e.toString(), e);
            }

            mTestService.stopLocClient();
            ReportTest2 reportTest = new ReportTest2(mTestService.getImei(), reportModel);
            // Only results 0 and 1 are acted on below. Any other result leaves the shared counter
            // and the task state unchanged.
            int re = reportTest.report(cmdData, signalDatas, null, null, ftpDatas);

            if (re == 0) {

                // Shared counter of reports that returned 0. Going from 3 to 4 passes the check (4
                // > 3), which calls regesiterEndPoint(1) and restarts the count at 0.
                if (SingletonData.usageCounter.incrementAndGet() > 3) {
                    mTestService.regesiterEndPoint(1);
                    SingletonData.usageCounter.set(0);
                }

            } else if (re == 1) {//交给服务解析返回的数据
                // Result 1 resets the counter, hands the reply bytes and UDP value to the service
                // to parse, and marks the task as report-finished in the database.
                SingletonData.usageCounter.set(0);
                mTestService.getParserMessage(reportTest.getBytes(), reportTest.getUdp());
                cmdData.setState(CmdData.STATE_RP_FINISH);
                TestDBUtils.updateCommond(mContext, cmdData);
            }

        } catch (RuntimeException e) {
            // Only RuntimeException is caught. The lines after this block still clear the DT
            // state, send the finish message and release the wake lock.
            MLog.e(TAG, e.toString(), e);
            MLog.writeFileToSD2(TAG, e.toString());
        }
        MLog.d(TAG, "上传数据结束！");
        mTestService.setDtState(0);
        //发送结束消息给UI
        EPTestMessage testMsg = new EPTestMessage();
        testMsg.setMsgTime(System.currentTimeMillis());
        testMsg.setCommId(cmdData.getId());
        testMsg.setCommType(cmdData.getCommType());
        testMsg.setTestMode(EPTestMessage.TEST_MODE_DT);
        testMsg.setTestObj(EPTestMessage.TEST_OBJECT_FINISH);
        mTestService.setTestMsg(testMsg);
        mTestService.releaseWakeLock();
    }

    /**
     * 开启定位，并收集无线参数
     */
    private double[] openGpsAndCollectionRssi() {

        // Samples once a second until the stop flag or loop limit ends it. Each pass builds an
        // idle record with cell, GPS, switch status, speed and neighbour-cell data, and also
        // stores a DT row. Returns the whole-span average bytes per millisecond for upload in [0]
        // and download in [1], each capped at 999999.
        List<IdleInfoFtp> idleList = new ArrayList<IdleInfoFtp>();

        double[] currentNetSpeed = new double[2];                            //计算网卡的速率
        //>>>>>>>>>>>>>>>>>>>>>>>>>开始采集数据<<<<<<<<<<<<<<<<<<<<<

        int currentCount = 1;
        // startTime feeds both the average and the type 0 snapshot. currentTime starts equal to
        // it, so the time check on the first pass compares the start time against testEndTime.
        long startTime = System.currentTimeMillis();
        long currentTime = startTime;

        long startTxBytes = TrafficStats.getTotalTxBytes();
        long startRxBytes = TrafficStats.getTotalRxBytes();

        long oldTxBytes = startTxBytes;
        long oldRxBytes = startRxBytes;
        long oldTime = startTime;

        // In time mode, a pass that starts just before testEndTime still sleeps and samples, so
        // the last sample can land about a second after the end time.
        while (isTestting && (!isByTime || currentTime <= testEndTime) && ((isByTime || currentCount <= testTimes))) {
            ++currentCount;
            try {
                // The one-second sleep sets the sampling period. An interrupt is swallowed and the
                // pass carries on at once.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            currentTime = System.currentTimeMillis();

            IdleInfoFtp info = new IdleInfoFtp();
            info.setT((short) 304);
            info.setMainCellInfo(MyPhoneUtil.getMainCellTlv(mTestService));
            info.setGspTlv(MyPhoneUtil.getGpsTlv(mTestService.getLocation()));

            TestResultSwitchStatusTag switchStatus = MyPhoneUtil.getTestResultSwitchStatusTag(mTestService, 0);
            // Phone time is stored as whole seconds since the epoch.
            switchStatus.setPhoneTime((int) (currentTime / 1000));
            info.setSwitchStatusTag(switchStatus);

            TestResultApplicationAndNetworkCardTag speedTag = new TestResultApplicationAndNetworkCardTag();
            speedTag.setT((short) 317);
            //暂时不支持应用流量
            speedTag.setApplicationDownSpeed(0.0);
            speedTag.setApplicationUpSpeed(0.0);


            //计算网卡上行流量(单位kbps)
            double networkCardUpSpeed = (TrafficStats.getTotalTxBytes() - oldTxBytes) * 8 * 1000 / (currentTime - oldTime) / 1024;
            oldTxBytes = TrafficStats.getTotalTxBytes();
            //计算网卡下行流量(单位kbps)
            double networkCardDownSpeed = (TrafficStats.getTotalRxBytes() - oldRxBytes) * 8 * 1000 / (currentTime - oldTime) / 1024;
            oldRxBytes = TrafficStats.getTotalRxBytes();

            networkCardUpSpeed = networkCardUpSpeed > 999999.0 ? 999999.0 : networkCardUpSpeed;
            networkCardDownSpeed = networkCardDownSpeed > 999999.0 ? 999999.0 : networkCardDownSpeed;
            // oldTime moves to this pass only after both speeds have used it, so up and down
            // divide by the same interval.
            oldTime = currentTime;

            speedTag.setNetworkCardUpSpeed(networkCardUpSpeed);
            speedTag.setNetworkCardDownSpeed(networkCardDownSpeed);

            //测试用JUST TEST
            speedTag.setApplicationDownSpeed(10);
            speedTag.setApplicationUpSpeed(11);
            speedTag.setNetworkCardUpSpeed(12);
            speedTag.setNetworkCardDownSpeed(13);
            //测试用

            info.setApplicationAndNetworkCardTag(speedTag);

            info.setNbCellInfoList(MyPhoneUtil.getNebCellTlv(mTestService.getNeighboringCellInfo()));

            // Each pass appends to this local list, which becomes the result's idle list after the
            // loop.
            idleList.add(info);
            //设置dt数据
            DtData dtData = getDtOnlyRssiInfo(currentCount, networkCardDownSpeed, networkCardUpSpeed, 0, 0);
            TestDBUtils.insertDtData(mContext, dtData);
        }

        long endTxBytes = TrafficStats.getTotalTxBytes();//记录结束时网卡的字节数
        long endRxBytes = TrafficStats.getTotalRxBytes();

        long endTime = System.currentTimeMillis();
        // Integer bytes are divided by integer milliseconds, so the fraction is lost before the
        // cast. For example, 50000 bytes over 10000 ms gives 5.
        currentNetSpeed[0] = (double) ((endTxBytes - startTxBytes) / (endTime - startTime));
        currentNetSpeed[1] = (double) ((endRxBytes - startRxBytes) / (endTime - startTime));
        currentNetSpeed[0] = currentNetSpeed[0] > 999999.0 ? 999999.0 : currentNetSpeed[0];
        currentNetSpeed[1] = currentNetSpeed[1] > 999999.0 ? 999999.0 : currentNetSpeed[1];

        // The type 0 snapshot spans the whole idle sampling time, starting from startTime.
        getCurrentSignalData(0, startTime);

        testResultFtp.setIdleList(idleList);

        return currentNetSpeed;
    }

    /**
     * 获取DT单个小区只包含RSSI的信息
     */
    private DtData getDtOnlyRssiInfo(int currentCount, double nicDownSpeed, double nicUpSpeed,
                                     double appDownSpeed, double appUpSpeed) {
        // Builds the DT row from the service's current LAC, cell id, RSSI and location. It also
        // posts a live UI message with the same values, whose object and speed field follow the
        // command's FTP test type.
        DtData dtInfo = new DtData();

        dtInfo.setId(cmdData.getId());
        dtInfo.setType(cmdData.getFtpTestType());
        dtInfo.setTime(System.currentTimeMillis());

        int lac, cid, rssi;
        lac = mTestService.getLac();
        cid = mTestService.getCid();
        rssi = mTestService.getRssi();

        BDLocation location = mTestService.getLocation();
        // When no location is known, both coordinates become 0 instead of failing.
        double lon = location != null ? location.getLongitude() : 0;
        double lat = location != null ? location.getLatitude() : 0;

        dtInfo.setLon(lon);
        dtInfo.setLat(lat);
        dtInfo.setLac(lac);
        dtInfo.setCid(cid);
        dtInfo.setRssi(rssi);
        dtInfo.setIsCorrect(1);
        dtInfo.setNicDownSpeed(nicDownSpeed);
        dtInfo.setNicUpSpeed(nicUpSpeed);
        dtInfo.setAppDownSpeed(appDownSpeed);
        dtInfo.setAppUpSpeed(appUpSpeed);

        int ftpType = cmdData.getFtpTestType();

        EPTestMessage testMsg = new EPTestMessage();
        testMsg.setCommId(cmdData.getId());
        testMsg.setCommType(cmdData.getCommType());
        testMsg.setTestMode(cmdData.getTestMode());

        // Type 0 marks only the idle state, 1 shows the upload speed and 2 the download speed. Any
        // other type posts the message with none of these set.
        switch (ftpType) {
            case 0://IDLE
                testMsg.setTestObj(EPTestMessage.TEST_OBJECT_IDLE);
                testMsg.setIdleState(1);
                break;
            case 1://FTP上传
                testMsg.setTestObj(EPTestMessage.TEST_OBJECT_FTP_UP);
                testMsg.setFtpUpState(1);
                testMsg.setFtpUpSpeed(appUpSpeed);
                break;
            case 2://ftp下载
                testMsg.setTestObj(EPTestMessage.TEST_OBJECT_FTP_DOWN);
                testMsg.setFtpDownState(1);
                testMsg.setFtpDownSpeed(appDownSpeed);
                break;

        }

        testMsg.setLac(lac);
        testMsg.setCid(cid);
        testMsg.setRssi(rssi);
        testMsg.setIsCorrect(1);
        testMsg.setLat(lat);
        testMsg.setLon(lon);
        mTestService.setTestMsg(testMsg);

        return dtInfo;
    }

    /**
     * 记录此时位置信息和基站信息
     *
     * @param type      测试类型
     * @param startTime 开始测试的时间
     */
    private void getCurrentSignalData(int type, long startTime) {

        // Saves one cell-and-location snapshot to the database and keeps it in signalDatas under
        // its type. It starts at the given time and ends now.
        SignalData info = new SignalData();
        info.setDataType(type);
        info.setId(cmdData.getId());

        info.setLac(mTestService.getLac());
        info.setCid(mTestService.getCid());
        info.setRssi(mTestService.getRssi());

        info.setStartTime(startTime);
        info.setEndTime(System.currentTimeMillis());

        BDLocation location = mTestService.getLocation();
        double lon = location != null ? location.getLongitude() : 0;
        double lat = location != null ? location.getLatitude() : 0;
        // Accuracy, speed and altitude also come from the location and fall back to 0 when none is
        // known.
        float accuracy = location != null ? location.getRadius() : 0;
        float speed = location != null ? location.getSpeed() : 0;
        double altitude = location != null ? location.getAltitude() : 0;

        info.setIsCorrect(1);
        info.setLongitude(lon);
        info.setLatitude(lat);
        info.setAccuracy(accuracy);
        info.setSpeed(speed);
        info.setAltitude(altitude);

        TestDBUtils.insertSignalTest(mContext, info);
        // Within one run the keys arrive in rising order (0 or 3 first, then 4), which fits
        // SparseArray.append.
        signalDatas.append(type, info);
    }

    /**************ftp测试*******************/

    private List<TestResultUnit> doFtpLoad(int flag) {
        // TYPE labels the per-second rows and TYPE_AVG the closing average row: 1 and 3 for
        // download, 2 and 4 for upload. Flag 1 builds an upload thread, which also gets the IMEI,
        // and any other flag builds a download thread.
        int TYPE = 1;
        int TYPE_AVG = 3;
        FtpInterfaces ftpServer;
        if (flag == 1) {
            ftpServer = new FtpUpThread(mTestService.getImei(), cmdData.getFtpUser(), cmdData.getFtpPasswd(),
                    cmdData.getFtpTar(), cmdData.getFtpPort());
            TYPE = 2;
            TYPE_AVG = 4;

        } else {
            ftpServer = new FtpDownThread(cmdData.getFtpUser(), cmdData.getFtpPasswd(),
                    cmdData.getFtpTar(), cmdData.getFtpPort());

        }

        List<TestResultUnit> ftpList = new ArrayList<TestResultUnit>();
        int currentCount = 1;
        // Taken before the pause, so the type 3 snapshot's span includes the three-second setup.
        long ftpStartTime = System.currentTimeMillis();

        try {
            // Three-second pause before the baselines are read, so bytes moved while the transfer
            // starts up count toward no speed.
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        long startRxBytes = TrafficStats.getTotalRxBytes();
        long startTxBytes = TrafficStats.getTotalTxBytes();
        // App bytes come from the transfer object, while NIC bytes come from the device-wide
        // TrafficStats counters, which include all other traffic.
        long startAppBytes = ftpServer.getAppBytes();
        long start = System.currentTimeMillis();

        long currentRxBytes = startRxBytes;
        long currentTxBytes = startTxBytes;
        long currentAppBytes = startAppBytes;
        long currentTime = start;
        long oldRxBytes = startRxBytes;
        long oldTxBytes = startTxBytes;
        long oldAppBytes = startAppBytes;
        long oldTime = start;

        while (isTestting && (!isByTime || currentTime <= testEndTime) && ((isByTime || currentCount <= testTimes))) {
            ++currentCount;
            FtpTestData info = new FtpTestData();
            info.setId(cmdData.getId());
            info.setType(TYPE);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            currentRxBytes = TrafficStats.getTotalRxBytes();
            currentTxBytes = TrafficStats.getTotalTxBytes();
            currentAppBytes = ftpServer.getAppBytes();

            //计算1秒钟的流量 (单位kbps)
            currentTime = System.currentTimeMillis();
            // Same kbit/s formula as the idle loop, but dividing by 1024 before the elapsed time.
            // For example, 128000 bytes over 1000 ms gives 1024000000 / 1024 / 1000 = 1000, with
            // fractions dropped in long arithmetic.
            double nicDownSpeed = (double) ((currentRxBytes - oldRxBytes) * 8 * 1000 / 1024L / (currentTime - oldTime));
            double nicUpSpeed = (double) ((currentTxBytes - oldTxBytes) * 8 * 1000 / 1024L / (currentTime - oldTime));
            double appSpeed = (double) ((currentAppBytes - oldAppBytes) * 8 * 1000 / 1024L / (currentTime - oldTime));

            MLog.d(TAG, "currentRxBytes=" + currentRxBytes + ",currentTxBytes" + currentTxBytes + ",currentAppBytes=" + currentAppBytes);
            MLog.d(TAG, "appSpeed=" + appSpeed + ",nicDownSpeed=" + nicDownSpeed + ",nicUpSpeed=" + nicUpSpeed);

            nicDownSpeed = nicDownSpeed > 999999.0 ? 999999.0 : nicDownSpeed;
            nicUpSpeed = nicUpSpeed > 999999.0 ? 999999.0 : nicUpSpeed;
            appSpeed = appSpeed > 999999.0 ? 999999.0 : appSpeed;
            oldRxBytes = currentRxBytes;
            oldTxBytes = currentTxBytes;
            oldAppBytes = currentAppBytes;

            oldTime = currentTime;
            info.setNicDownSpeed(nicDownSpeed);
            info.setNicUpSpeed(nicUpSpeed);
            info.setAppSpeed(appSpeed);
            info.setTestTime(currentTime);

            TestDBUtils.insertFtpData(mContext, info);
            // Each row goes to the database and is also kept in ftpDatas for the report.
            ftpDatas.add(info);

            TestResultApplicationAndNetworkCardTag speedTag = new TestResultApplicationAndNetworkCardTag();
            speedTag.setT((short) 317);

            // Flag 1 puts the app speed in the upload field and any other flag puts it in the
            // download field. The unused field is set to 0.
            if (flag == 1) {
                speedTag.setApplicationUpSpeed(appSpeed);
                speedTag.setApplicationDownSpeed(0);
            } else {
                speedTag.setApplicationDownSpeed(appSpeed);
                speedTag.setApplicationUpSpeed(0);
            }

            speedTag.setNetworkCardDownSpeed(nicDownSpeed);
            speedTag.setNetworkCardUpSpeed(nicUpSpeed);

            //创建测试单元

            TestResultUnit testResult = MyPhoneUtil.getTestResultUnit(mTestService,
                    (int) (currentTime / 1000), speedTag, ((short) 3));
            testResult.setT((short) 307);
            ftpList.add(testResult);

            //设置dt数据
            if (cmdData.getFtpTestType() == 2) {
                DtData dtData = getDtOnlyRssiInfo(currentCount, nicDownSpeed, nicUpSpeed, appSpeed, 0);
                TestDBUtils.insertDtData(mContext, dtData);
            } else if (cmdData.getFtpTestType() == 1) {
                DtData dtData = getDtOnlyRssiInfo(currentCount, nicDownSpeed, nicUpSpeed, 0, appSpeed);
                TestDBUtils.insertDtData(mContext, dtData);
            }
        }

        currentTime = System.currentTimeMillis();
        // Averages run from the baselines to now, using the last byte counts read in the loop. For
        // example, 1280000 app bytes over 10000 ms give 1280000 × 8000 / 1024 / 10000 = 1000
        // kbit/s.
        double avgNicDownSpeed = (double) ((currentRxBytes - startRxBytes) * 8 * 1000 / 1024L / (currentTime - start));
        double avgNicUpSpeed = (double) ((currentTxBytes - startTxBytes) * 8 * 1000 / 1024L / (currentTime - start));
        double avgAppSpeed = (double) ((currentAppBytes - startAppBytes) * 8 * 1000 / 1024L / (currentTime - start));
        avgNicDownSpeed = avgNicDownSpeed > 999999.0 ? 999999.0 : avgNicDownSpeed;
        avgNicUpSpeed = avgNicUpSpeed > 999999.0 ? 999999.0 : avgNicUpSpeed;
        avgAppSpeed = avgAppSpeed > 999999.0 ? 999999.0 : avgAppSpeed;

        FtpTestData info = new FtpTestData();
        info.setId(cmdData.getId());
        info.setType(TYPE_AVG);
        info.setNicDownSpeed(avgNicDownSpeed);
        info.setNicUpSpeed(avgNicUpSpeed);
        info.setAppSpeed(avgAppSpeed);
        info.setTestTime(currentTime);
        TestDBUtils.insertFtpData(mContext, info);
        ftpDatas.add(info);
        // The transfer stops only after the average row is stored, and the type 3 snapshot then
        // closes the FTP span.
        ftpServer.doStop();
        getCurrentSignalData(3, ftpStartTime);
        return ftpList;
    }

    /**
     * The handler receives the packet message near the end of run, so it must be set before the
     * thread starts.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isTestting() {
        return isTestting;
    }

    /**
     * Lets another thread end a sampling loop early; run still builds and sends the report
     * afterwards.
     */
    public void setTestting(boolean isTestting) {
        this.isTestting = isTestting;
    }

    public boolean isByTime() {
        return isByTime;
    }

    public void setByTime(boolean isByTime) {
        this.isByTime = isByTime;
    }

    public int getTestTimes() {
        return testTimes;
    }

    public void setTestTimes(int testTimes) {
        this.testTimes = testTimes;
    }

    public long getTestEndTime() {
        return testEndTime;
    }

    /**
     * Expects an absolute time in epoch milliseconds. It is read only when isByTime is true.
     */
    public void setTestEndTime(long testEndTime) {
        this.testEndTime = testEndTime;
    }


}
