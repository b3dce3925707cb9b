/*
 * Runs one network test job as a Runnable: an idle phase samples cell, GPS and interface traffic,
 * then optional ping, HTTP and FTP phases run as chosen by the command's app test type, and the
 * results are stored and reported. Each phase appends per-sample records to the shared lists and
 * to testResultFtp, and overwrites the latest cell, GPS and switch-status fields that the closing
 * heartbeat reuses. Progress goes to the service through notifyTestState, and the packed result
 * goes to the handler, so setHandler must be called before run reaches createDataFile.
 * setStart(false) stops each loop at its next check and skips the remaining phases and the result
 * report.
 */
package com.rensalia.power.wow.thread;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.baidu.location.BDLocation;
import com.rensalia.power.wow.board.EPTestMessage;
import com.rensalia.power.wow.config.NetProperties;
import com.rensalia.power.wow.config.SingletonData;
import com.rensalia.power.wow.db.TestDBUtils;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.samsung.SamsungSignal;
import com.rensalia.power.wow.samsung.SamsungUtil;
import com.rensalia.power.wow.server.comm.bean.cell.CellInfoTlv;
import com.rensalia.power.wow.server.comm.bean.heartbeat.udp.HeartbeatTotalDataTagUdp;
import com.rensalia.power.wow.server.comm.bean.heartbeat.udp.HeartbeatUdp;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.IdleInfoFtp;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultApplicationAndNetworkCardTag;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultFtp2;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultUnit;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.server.comm.packet.FtpPacket;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.test.FtpDownThread;
import com.rensalia.power.wow.server.test.FtpInterfaces;
import com.rensalia.power.wow.server.test.FtpUpThread;
import com.rensalia.power.wow.server.test.HttpServer2;
import com.rensalia.power.wow.server.test.PingServer2;
import com.rensalia.power.wow.service.impl.TestService;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.rensalia.power.wow.util.report.ReportHeart4;
import com.rensalia.power.wow.util.report.ReportTest2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of a single run: nothing in this class clears the result lists, snapshot fields
 * or signal records, so an instance serves one run.
 */
public class TestRunnable2 implements Runnable {
	private static final String TAG = TestRunnable2.class.getName();

	/**
	 * Checked in every loop condition and before each phase and the report block; cleared through
	 * setStart.
	 */
	private boolean isStart = true;

	private TestService mTestService;
	private Context mContext;
	private CmdData cmdData;
	private ConfigsData mConfigsData;
	private ModelData reportModel;

	private Handler handler;

	private double mNicUpSpeed = 0;
	private double mNicDownSpeed = 0;
	/**
	 * readyDuration is the idle-phase length in seconds, taken from the configs at construction.
	 */
	private int gpsDuration, readyDuration;
	/**
	 * pingThrowTiems is the number of leading pings that are sent but not kept; pingTimeout is in
	 * seconds.
	 */
	private int pingTestTimes, pingTimeout, pingThrowTiems;
	private int httpTestTimes, ftpTestDuration;

	/**
	 * Keyed by phase: 0 idle, 1 ping, 2 HTTP, 3 FTP, 4 whole run. run records them in ascending
	 * key order, which suits SparseArray.append.
	 */
	private SparseArray<SignalData> signalDatas = new SparseArray<SignalData>();
	private List<PingTestData> pingDatas = new ArrayList<PingTestData>();
	private List<HttpTestData> httpDatas = new ArrayList<HttpTestData>();
	private List<FtpTestData> ftpDatas = new ArrayList<FtpTestData>();

	/**
	 * These four snapshot fields are overwritten by every idle, ping, HTTP and FTP sample, so
	 * reportHeart4 sends whatever the last sample left. They stay null if no sample was taken, for
	 * example with readyDuration 0 and no phases selected.
	 */
	private GPSTlv mGPSTlv;
	private TestResultSwitchStatusTag mTestResultSwitchStatusTag;
	private List<CellInfoTlv> mNbCellInfoTlv;
	private CellInfoTlv mMainCellInfoTlv;
	private SamsungSignal mSamsungSignal;
	/**
	 * Built up across phases, each setting its own list, then serialized as the body in
	 * createDataFile.
	 */
	private TestResultFtp2 testResultFtp;

	/**
	 * Configuration values are read once here through initTestRunnable, so later changes to
	 * mConfigsData or the properties are not seen by this run.
	 */
	public TestRunnable2(TestService mTestService, CmdData commInfo,
						 ConfigsData mConfigsData, ModelData reportModel) {
		this.mTestService = mTestService;
		mContext = mTestService.getApplicationContext();
		this.cmdData = commInfo;
		this.mConfigsData = mConfigsData;
		this.reportModel = reportModel;
		initTestRunnable();
	}

	/**
	 * Property values fall back to the second argument (35, 15, 3) when getIntProperty returns it;
	 * the counts come from the configs record.
	 */
	private void initTestRunnable() {
		NetProperties mNetProperties = NetProperties.getInstance(mContext);
		gpsDuration = mNetProperties.getIntProperty(
				"default.gps.open.duration", 35);
		readyDuration = mConfigsData.getIdleCount();

		pingTestTimes = mConfigsData.getPingTestCount();
		pingTimeout = mNetProperties.getIntProperty(
				"default.ping.timeout", 15);
		pingThrowTiems = mNetProperties.getIntProperty(
				"ping.throw.times", 3);
		httpTestTimes = mConfigsData.getHttpTestCount();
	}

	@Override
	public void run() {
		// The wake lock is released on both exits below: the early busy-network return and the end
		// of the method.
		mTestService.acquireWakeLock();
		if (SamsungUtil.isSamsung(mContext)) {
			mSamsungSignal = SamsungSignal.getSamsungSignal(mTestService);
		}
		try {

			testResultFtp = new TestResultFtp2();
			testResultFtp.setT((short) 300);
			long startTime = System.currentTimeMillis();
			// Filled by putType as [0] ping, [1] HTTP, [2] FTP, each 1 when that phase should run.
			int[] type = new int[3];
			putType(cmdData.getAppTestType(), type);
			cmdData.setStartTime(startTime);

			// Holds [0] transmitted and [1] received bytes per millisecond over the idle phase, in
			// long division, so the 1600 limit below is about 1.6 million bytes per second.
			double[] currentNetSpeed = openGpsAndCollectionRssi();

			// Skip the test when the idle traffic shows the network is busy
			if (cmdData.getCommType() == CmdData.COMM_TYPE_CMS
					&& (currentNetSpeed[0] > 1600 || currentNetSpeed[1] > 1600)) {
				cmdData.setState(CmdData.STATE_DESTROY);
				TestDBUtils.updateCommond(mContext, cmdData);
				if (mSamsungSignal != null) {
					mSamsungSignal.finish(mTestService);
				}
				// This early return repeats the test state and wake lock cleanup from the end of
				// the method.
				mTestService.setTestState(0);
				notifyTestState(-1, 0, 0);
				mTestService.releaseWakeLock();
				return;
			}



			// Each phase's records are written to the database right after the phase, before the
			// next one starts.
			if (isStart && (type[0] == 1)) {
				notifyTestState(1, 0, 0);
				doPingTest();
				TestDBUtils.insertPingData(mContext, pingDatas);
			}

			if (isStart && (type[1] == 1)) {
				notifyTestState(2, 0, 0d);
				doHttpTest();
				TestDBUtils.insertHttpData(mContext, httpDatas);
			}

			if (isStart && (type[2] == 1)) {
				// Start of the whole FTP block; it becomes the start time of signal record 3.
				long ftpStartTime = System.currentTimeMillis();
				List<TestResultUnit> ftpList = new ArrayList<TestResultUnit>();
				boolean bool = false;

				// FTP type 2 runs download only, 1 upload only, 3 both with download first; any
				// other value runs neither but still stores the empty list and records signal type
				// 3.
				if (isStart && ((cmdData.getFtpTestType() == 2) || (cmdData.getFtpTestType() == 3))) {
					notifyTestState(4, 0, 0d);
					List<TestResultUnit> ftpListDown = doFtpLoad(0);
					if (ftpListDown != null && !ftpListDown.isEmpty()) {
						ftpList.addAll(ftpListDown);
					}
					bool = true;
				}
				if (isStart && ((cmdData.getFtpTestType() == 1) || (cmdData
						.getFtpTestType() == 3))) {
					if (bool) {
						try {
							Thread.sleep(0);
						} catch (InterruptedException e) {
						}
					}
					notifyTestState(3, 0, 0d);
					List<TestResultUnit> ftpListUp = doFtpLoad(1);
					if (ftpListUp != null && !ftpListUp.isEmpty()) {
						ftpList.addAll(ftpListUp);
					}
				}
				// ftpDatas holds the per-second rows and the average row of every direction that
				// ran.
				TestDBUtils.insertFtpData(mContext, ftpDatas);
				testResultFtp.setFtpList(ftpList);
				getCurrentSignalData(3, ftpStartTime);
			}


			// Type 4 spans the whole run, from the time taken before the idle phase.
			getCurrentSignalData(4, startTime);
			TestDBUtils.insertSignalDataToDB(mContext, signalDatas);
			notifyTestState(5, 0, 0);
			// Without the SD card, or after a stop, the command is not moved to the end state and
			// nothing is reported, though the signal records above are still stored.
			if (isStart && MobileUtil.isSdcardEnable()) {
				cmdData.setState(CmdData.STATE_TEST_END);
				cmdData.setEndTime(System.currentTimeMillis());
				cmdData.setIsWifi(mTestService.isConnectWifi() ? 1 : 2);
				cmdData.setNetWorkType(mTestService.getNetworkType());
				TestDBUtils.updateCommond(mContext, cmdData);
				createDataFile();

				// report returns 1 on success and 0 on failure; any other value changes neither
				// the counter nor the flags.
				ReportTest2 reportTest = new ReportTest2(mTestService.getImei(), reportModel);
				int re = reportTest.report(cmdData, signalDatas, pingDatas,
						httpDatas, ftpDatas);
				if (re == 1) {
					SingletonData.usageCounter.set(0);
					mTestService.getParserMessage(reportTest.getBytes(), reportTest.getUdp());
					cmdData.setState(CmdData.STATE_RP_FINISH);
				} else if (re == 0) {
					// The counter is shared across runs: a success resets it, and each failure
					// raises it. Starting at 3, a fourth failure makes it 4, which exceeds 3, so
					// the endpoint is registered again and the counter resets.
					if (SingletonData.usageCounter.incrementAndGet() > 3) {
						mTestService.regesiterEndPoint(1);
						SingletonData.usageCounter.set(0);
					}
					cmdData.setIsRepay(1);
				}
				// Persists the state chosen by the report result; without this the database keeps
				// STATE_TEST_END.
				TestDBUtils.updateCommond(mContext, cmdData);
			}

			// Sent for CMS commands even when the run was stopped or the report block was skipped.
			if(cmdData.getCommType() == CmdData.COMM_TYPE_CMS) {
				MLog.d(TAG,"上报心跳4");
				reportHeart4();
			}

		} catch (RuntimeException e) {
			// Only runtime exceptions are caught; after logging, control falls through to the
			// cleanup below.
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}

		if (mSamsungSignal != null) {
			mSamsungSignal.finish(mTestService);
			// Cleared so the helper is not finished a second time through this field.
			mSamsungSignal = null;
		}

		// Test state 0 and test object -1 tell the service that no test is running.
		mTestService.setTestState(0);
		notifyTestState(-1, 0, 0);
		mTestService.releaseWakeLock();
		MLog.d(TAG, "测试结束！");
	}

	/**
	 * Frames testResultFtp behind a header carrying the IMEI, body length and flag, and hands the
	 * packet to the handler as message 5. User commands are named IMEI_serial.dat. Others are
	 * named by instance id (3 digits), creation time (11) and serial (8): instance 7, time 123 and
	 * serial 45 give 007 00000000123 00000045 .dat, without the spaces.
	 */
	private void createDataFile() {
		try {
			Head head = new Head();
			head.setImei(mTestService.getImei());
			head.setBodyLength((int) testResultFtp.getAllLength());
			head.setFlag((short) 0x08);

			// If serialization throws UnsupportedEncodingException, the error is logged and no
			// message is sent.
			Packet packet = new Packet(head.toBytes(), testResultFtp.toBytes());
			FtpPacket ftpPacket = new FtpPacket();

			if(cmdData.getCommType() == CmdData.COMM_TYPE_USER){
				ftpPacket.setFileName(mTestService.getImei() + "_"
						+ cmdData.getSerialNum() + ".dat");
			} else {
				String instanceStr = addingZero(cmdData.getInstanceId(),3);
				String timeStr = addingZero(cmdData.getSerialNum(),8);
				String commCreatTimeStr = addingZero(cmdData.getCommCreatTime(),11);
				ftpPacket.setFileName(instanceStr + commCreatTimeStr + timeStr + ".dat");
			}
			ftpPacket.setPacket(packet);
			Message msg = new Message();
			msg.obj = ftpPacket;
			msg.what = 5;
			handler.sendMessage(msg);
		} catch (UnsupportedEncodingException e) {
			MLog.e(TAG, e.toString(), e);
		}
	}

	/**
	 * testObj 1 is ping, 2 HTTP, 3 FTP upload and 4 FTP download; other values such as -1, 5 and 6
	 * carry only the common fields. For 1, obj must be an Integer, and for 2 to 4 a Double, so
	 * callers pass 0d rather than 0 there or the cast throws ClassCastException.
	 */
	private void notifyTestState(int testObj, int state, Object obj) {
		EPTestMessage testMsg = new EPTestMessage();
		testMsg.setCommId(cmdData.getId());
		testMsg.setCommType(cmdData.getCommType());
		testMsg.setTestMode(cmdData.getTestMode());
		testMsg.setCid(mTestService.getCid());
		testMsg.setLac(mTestService.getLac());
		testMsg.setRssi(mTestService.getRssi());
		testMsg.setMsgTime(System.currentTimeMillis());
		testMsg.setTestObj(testObj);
		switch (testObj) {
			case 1:
				testMsg.setPingState(state);
				testMsg.setPingDelay((Integer) obj);
				break;
			case 2:
				testMsg.setHttpState(state);
				testMsg.setHttpDownSpeed((Double) obj);
				break;
			case 3:
				testMsg.setFtpUpState(state);
				testMsg.setFtpUpSpeed((Double) obj);
				break;
			case 4:
				testMsg.setFtpDownState(state);
				testMsg.setFtpDownSpeed((Double) obj);
				break;
		}
		mTestService.setTestMsg(testMsg);
	}

	/**
	 * Builds a type 4 heartbeat whose serial number, start and end time are all the current time
	 * in seconds. It attaches the snapshot fields left by the last sample and parses the reply
	 * only when the report returns 1.
	 */
	private void reportHeart4() {
		HeartbeatUdp heartUdp = new HeartbeatUdp();
		heartUdp.setT((short)0xCC);

		int currentTime = (int)(System.currentTimeMillis()/1000);

		HeartbeatTotalDataTagUdp totalInfo = new HeartbeatTotalDataTagUdp();
		totalInfo.setT((short)0xCD);
		totalInfo.setSerialNumber(currentTime);
		totalInfo.setPhoneType((byte)2);

		totalInfo.setHeartbeatType((byte)4);
		totalInfo.setUpSpeed(mNicUpSpeed);
		totalInfo.setDownSpeed(mNicDownSpeed);

		// The byte and short casts keep only the low bits, so for example a max count of 40000
		// becomes -25536 as a short.
		totalInfo.setUserLevel((byte)mConfigsData.getUserLevel());
		totalInfo.setHeartbeatInterval1(mConfigsData.getInterval1());
		totalInfo.setHeartbeatInterval2(mConfigsData.getInterval2());
		totalInfo.setHeartbeatInterval3(mConfigsData.getInterval3());

		totalInfo.setMaxOrdinaryTestNumOneDay((short)mConfigsData.getMaxNormalTestCount());
		totalInfo.setMaxSpecialTestNumOneDay((short)mConfigsData.getMaxSpecialTestCount());

		totalInfo.setSoftwareVersion(mTestService.getAppVersion());
		totalInfo.setSystemVersion(Build.VERSION.SDK);
		totalInfo.setPhoneModel(mTestService.getModel());
		totalInfo.setPhoneBattery((byte)mTestService.getBatteryInfo().getBatteryLevel());

		totalInfo.setIsRepay((byte) 0);
		totalInfo.setHeartbeaStartTime(currentTime);
		totalInfo.setHeartbeaEndTime(currentTime);

		heartUdp.setTotalDataTagUdp(totalInfo);

		heartUdp.setGpsTlv(mGPSTlv);
		heartUdp.setHeartbeatSwitchStatusTag(mTestResultSwitchStatusTag);
		heartUdp.setNbCellInfoList(mNbCellInfoTlv);
		heartUdp.setMainCellInfo(mMainCellInfoTlv);

		ReportHeart4 report = new ReportHeart4(reportModel);
		int re = report.reportHeart4(heartUdp,mTestService.getImei());

		if(re == 1){
			mTestService.getParserMessage(report.getBytes(),report.getUdp());
		}
	}

	/**
	 * Prefixes a fixed run of zeros and keeps the last len characters. For example, 45 with len 8
	 * gives 0000000045, then 00000045, and 123456789 with len 8 gives 23456789. Only len 3, 8 and
	 * 11 have matching zero runs; others use three zeros.
	 */
	private String addingZero(int str,int len){
		String str2 = "000";

		switch (len){
			case 3:
				str2 = "000";
				break;
			case 8:
				str2 = "00000000";
				break;
			case 11:
				str2 = "00000000000";
				break;
		}
		str2 = str2 + str;
		return str2.substring(str2.length() - len);
	}

	// Maps the app test type to flags: [0] ping, [1] http, [2] ftp
	private void putType(int type, int[] array) {
		// The values act as bits: 1 is HTTP, 2 ping and 4 FTP, so 5 is HTTP plus FTP and 7 is all
		// three. Any value outside 1 to 7 leaves every flag 0 and no test phase runs.
		if (type == 1) {
			array[1] = 1;
		} else if (type == 2) {
			array[0] = 1;
		} else if (type == 3) {
			array[0] = 1;
			array[1] = 1;
		} else if (type == 4) {
			array[2] = 1;
		} else if (type == 5) {
			array[1] = 1;
			array[2] = 1;
		} else if (type == 6) {
			array[0] = 1;
			array[2] = 1;
		} else if (type == 7) {
			array[0] = 1;
			array[1] = 1;
			array[2] = 1;
		}
	}

	/**
	 * flag 1 uploads, and any other value downloads. Per-second rows get type 1 for download and 2
	 * for upload, and the final average row gets 3 or 4.
	 */
	private List<TestResultUnit> doFtpLoad(int flag) {
		int TYPE = 1;
		int TYPE_AVG = 3;
		FtpInterfaces ftpServer;
		if (flag == 1) {
			ftpServer = new FtpUpThread(mTestService.getImei(),
					cmdData.getFtpUser(), cmdData.getFtpPasswd(),
					cmdData.getFtpTar(), cmdData.getFtpPort());
			TYPE = 2;
			TYPE_AVG = 4;
			ftpTestDuration = mConfigsData.getFtpTestUpCount();
		} else {
			ftpServer = new FtpDownThread(cmdData.getFtpUser(),
					cmdData.getFtpPasswd(), cmdData.getFtpTar(),
					cmdData.getFtpPort());
			ftpTestDuration = mConfigsData.getFtpTestDownCount();
		}

		// Normal and complaint modes ignore the configured duration and always run 5 seconds.
		if (cmdData.getTestMode() == CmdData.TEST_MODE_NORMAL || cmdData.getTestMode() == CmdData.TEST_MODE_COMPLAINT) {
			ftpTestDuration = 5;
		}

		List<TestResultUnit> ftpList = new ArrayList<TestResultUnit>();

		try {
			// The byte baselines below are taken only after this 3 second wait, so those seconds
			// are left out of every speed.
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		long startRxBytes = TrafficStats.getTotalRxBytes();
		long startTxBytes = TrafficStats.getTotalTxBytes();
		long startAppBytes = ftpServer.getAppBytes();
		long rxBytes = startRxBytes;
		long appBytes = startAppBytes;
		long txBytes = startTxBytes;
		long start = System.currentTimeMillis();
		long end = start;
		long oRxBtyes = startRxBytes;
		long oAppBytes = startAppBytes;
		long oTxBytes = startTxBytes;
		long oTime = start;

		// Each pass sleeps about one second, so a 5 second duration yields about five rows.
		while (isStart && (end - start) < (ftpTestDuration * 1000)) {

			FtpTestData info = new FtpTestData();
			info.setId(cmdData.getId());
			info.setType(TYPE);

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			rxBytes = TrafficStats.getTotalRxBytes();
			txBytes = TrafficStats.getTotalTxBytes();
			appBytes = ftpServer.getAppBytes();
			end = System.currentTimeMillis();

			// Bytes times 8000, divided by 1024 and by elapsed milliseconds, in long arithmetic,
			// gives kilobits per second. For example, 128000 bytes in 1000 ms gives 1024000000 /
			// 1024 / 1000 = 1000.
			double nicDownSpeed = (rxBytes - oRxBtyes) * 8 * 1000 / 1024
					/ (end - oTime);
			double nicUpSpeed = (txBytes - oTxBytes) * 8 * 1000 / 1024
					/ (end - oTime);
			double appSpeed = (appBytes - oAppBytes) * 8 * 1000 / 1024
					/ (end - oTime);

			if (nicDownSpeed > 999999) {
				nicDownSpeed = 999999;
			}
			if (nicUpSpeed > 999999) {
				nicUpSpeed = 999999;
			}
			if (appSpeed > 999999) {
				appSpeed = 999999;
			}

			// Moving the baselines forward makes the next row cover only its own interval, while
			// start and the start counters stay fixed for the average.
			oAppBytes = appBytes;
			oRxBtyes = rxBytes;
			oTxBytes = txBytes;
			oTime = end;

			info.setNicDownSpeed(nicDownSpeed);
			info.setNicUpSpeed(nicUpSpeed);
			info.setAppSpeed(appSpeed);
			info.setTestTime(end);
			ftpDatas.add(info);

			TestResultApplicationAndNetworkCardTag speedTag = new TestResultApplicationAndNetworkCardTag();
			speedTag.setT((short) 0x013D);
			// Only the application speed for the running direction is set; the other direction is
			// 0. The network-card speeds carry both directions as measured.
			if(flag == 1){
				speedTag.setApplicationUpSpeed(appSpeed);
				speedTag.setApplicationDownSpeed(0);
			} else {
				speedTag.setApplicationDownSpeed(appSpeed);
				speedTag.setApplicationUpSpeed(0);
			}
			speedTag.setNetworkCardDownSpeed(nicDownSpeed);
			speedTag.setNetworkCardUpSpeed(nicUpSpeed);
			TestResultUnit testResult = MyPhoneUtil.getTestResultUnit(mTestService,
					(int)(end/1000),speedTag, 3);
			testResult.setT((short) 0x0133);

			ftpList.add(testResult);
			mNbCellInfoTlv = testResult.getNbCellInfoList();
			mGPSTlv = testResult.getGpsTlv();
			mTestResultSwitchStatusTag = testResult.getSwitchStatusTag();
			mMainCellInfoTlv = testResult.getMainCellInfo();

			if (TYPE == 1) {
				notifyTestState(4, 1, appSpeed);
			} else if (TYPE == 2) {
				notifyTestState(3, 1, appSpeed);
			}
		}
		// A final sample notice with speed 0 marks the end of this direction.
		if (TYPE == 1) {
			notifyTestState(4, 1, 0d);
		} else if (TYPE == 2) {
			notifyTestState(3, 1, 0d);
		}

		end = System.currentTimeMillis();
		// Averages use the same formula over the whole window from the first baselines, with
		// counters from the last pass and a fresh end time.
		double avgNicDownSpeed = (rxBytes - startRxBytes) * 8 * 1000 / 1024
				/ (end - start);
		double avgNicUpSpeed = (txBytes - startTxBytes) * 8 * 1000 / 1024
				/ (end - start);
		double avgAppSpeed = (appBytes - startAppBytes) * 8 * 1000 / 1024
				/ (end - start);
		if (avgNicDownSpeed > 999999) {
			avgNicDownSpeed = 999999;
		}
		if (avgNicUpSpeed > 999999) {
			avgNicUpSpeed = 999999;
		}
		if (avgAppSpeed > 999999) {
			avgAppSpeed = 999999;
		}

		FtpTestData info = new FtpTestData();
		info.setId(cmdData.getId());
		info.setType(TYPE_AVG);
		info.setNicDownSpeed(avgNicDownSpeed);
		info.setNicUpSpeed(avgNicUpSpeed);
		info.setAppSpeed(avgAppSpeed);
		info.setTestTime(end);
		ftpDatas.add(info);

		// The transfer is stopped only after the average is taken, so it keeps running while the
		// final counters are read.
		ftpServer.doStop();

		return ftpList;
	}

	/**
	 * Runs httpTestTimes sequential GETs, each returning its own record and speeds. Zero runs no
	 * requests but still sends the end notice, records signal type 2 and sets an empty list.
	 */
	private void doHttpTest() {
		List<TestResultUnit> httpList = new ArrayList<TestResultUnit>();
		HttpServer2 httpServer = new HttpServer2(cmdData.getHttpTar());
		long startTime = System.currentTimeMillis();

		for (int i = 0; isStart && i < httpTestTimes; i++) {
			HttpTestData info = httpServer.doHttp4Get();
			info.setId(cmdData.getId());
			info.setNum(i);
			info.setTimes(httpTestTimes);
			httpDatas.add(info);

			long currentTime = System.currentTimeMillis();

			TestResultApplicationAndNetworkCardTag speedTag = new TestResultApplicationAndNetworkCardTag();
			speedTag.setT((short) 0x013D);
			speedTag.setApplicationDownSpeed(info.getDownSpeed());
			speedTag.setApplicationUpSpeed(0);
			speedTag.setNetworkCardDownSpeed(info.getNicDownSpeed());
			speedTag.setNetworkCardUpSpeed(info.getNicUpSpeed());

			TestResultUnit testResult = MyPhoneUtil.getTestResultUnit(mTestService,
					(int)(currentTime/1000),speedTag, 1);

			testResult.setT((short) 0x0139);

			httpList.add(testResult);
			mNbCellInfoTlv = testResult.getNbCellInfoList();
			mGPSTlv = testResult.getGpsTlv();
			mTestResultSwitchStatusTag = testResult.getSwitchStatusTag();
			mMainCellInfoTlv = testResult.getMainCellInfo();

			notifyTestState(2, 1, info.getDownSpeed());
		}
		notifyTestState(2, 2, 0d);

		getCurrentSignalData(2, startTime);
		testResultFtp.setHttpList(httpList);
	}

	/**
	 * Starts the location client and, for readyDuration seconds, takes one idle sample per second
	 * with the main cell, current location, switch status, network-card speeds and neighbour
	 * cells. Returns the whole-phase byte rates used for the busy check in run, then records
	 * signal type 0 and stops the location client.
	 */
	private double[] openGpsAndCollectionRssi() {
		mTestService.startLocClient();
		notifyTestState(6, 0, 0);

		List<IdleInfoFtp> idleList = new ArrayList<IdleInfoFtp>();

		double[] currentNetSpeed = new double[2];
		long currentTime;
		long startTime = System.currentTimeMillis();
		currentTime = startTime;
		long startTxBytes = TrafficStats.getTotalTxBytes();
		long startRxBytes = TrafficStats.getTotalRxBytes();
		long oldTxBytes = startTxBytes;
		long oldRxBytes = startRxBytes;
		long oldTime = startTime;

		// For example, readyDuration 10 gives about ten samples, one after each one-second sleep.
		while (isStart && (currentTime < ((readyDuration * 1000) + startTime))) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			currentTime = System.currentTimeMillis();

			IdleInfoFtp info = new IdleInfoFtp();
			info.setT((short) 0x0130);
			info.setMainCellInfo(MyPhoneUtil.getMainCellTlv(mTestService));
			info.setGspTlv(MyPhoneUtil.getGpsTlv(mTestService.getLocation()));

			TestResultSwitchStatusTag switchStatus = MyPhoneUtil.getTestResultSwitchStatusTag(mTestService,0);
			// The sample's phone time is the current time in whole seconds.
			switchStatus.setPhoneTime((int)(currentTime/1000));

			info.setSwitchStatusTag(switchStatus);

			TestResultApplicationAndNetworkCardTag speedTag = new TestResultApplicationAndNetworkCardTag();
			speedTag.setT((short) 0x013D);
			speedTag.setApplicationDownSpeed(0);
			speedTag.setApplicationUpSpeed(0);

			// Same kilobit-per-second formula as the FTP rows, with the divisions in the other
			// order.
			double networkCardUpSpeed = (TrafficStats.getTotalTxBytes()-oldTxBytes) *8 * 1000/(currentTime -oldTime)/1024;
			oldTxBytes = TrafficStats.getTotalTxBytes();
			double networkCardDownSpeed = (TrafficStats.getTotalRxBytes()-oldRxBytes)*8*1000/(currentTime -oldTime)/1024;

			if(networkCardUpSpeed > 999999){
				networkCardUpSpeed = 999999;
			}
			if(networkCardDownSpeed > 999999){
				networkCardDownSpeed = 999999;
			}
			oldRxBytes = TrafficStats.getTotalRxBytes();
			oldTime = currentTime;

			speedTag.setNetworkCardUpSpeed(networkCardUpSpeed);
			speedTag.setNetworkCardDownSpeed(networkCardDownSpeed);

			info.setApplicationAndNetworkCardTag(speedTag);
			info.setNbCellInfoList(MyPhoneUtil.getNebCellTlv(
					mTestService.getNeighboringCellInfo()));

			mNbCellInfoTlv = info.getNbCellInfoList();
			mGPSTlv = info.getGspTlv();
			mTestResultSwitchStatusTag = info.getSwitchStatusTag();
			mMainCellInfoTlv = info.getMainCellInfo();

			idleList.add(info);
		}

		long endTxBytes = TrafficStats.getTotalTxBytes();
		long endRxBytes = TrafficStats.getTotalRxBytes();
		long endTime = System.currentTimeMillis();
		// Byte difference divided by milliseconds, in long. If no time has passed, both speeds
		// stay 0.
		if (endTime > startTime) {
			currentNetSpeed[0] = (endTxBytes - startTxBytes)
					/ (endTime - startTime);
			currentNetSpeed[1] = (endRxBytes - startRxBytes)
					/ (endTime - startTime);
		}

		getCurrentSignalData(0, startTime);

		testResultFtp.setIdleList(idleList);

		// A failure while stopping the location client is only logged, so the caller still gets
		// the speeds.
		try {
			mTestService.stopLocClient();
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
		}
		return currentNetSpeed;

	}

	/**
	 * Pings until pingTestTimes plus pingThrowTiems have been sent or pingTimeout seconds have
	 * passed, whichever is first; for example 10 plus 3 pings, limited to 15 seconds. Records
	 * signal type 1 and sets the kept ping list.
	 */
	private void doPingTest() {
		List<TestResultUnit> pingList = new ArrayList<TestResultUnit>();
		PingServer2 pingServer = new PingServer2(cmdData.getPingTar());
		long currentTime = System.currentTimeMillis();
		long startTime = currentTime;
		int i = 0;
		long oTime = startTime;
		long oTxBytes = TrafficStats.getTotalTxBytes();
		long oRxBytes = TrafficStats.getTotalRxBytes();

		while (isStart && (i < (pingTestTimes + pingThrowTiems))
				&& (currentTime < (pingTimeout * 1000 + startTime))) {
			PingTestData info = pingServer.doPing();
			info.setId(cmdData.getId());
			info.setPingTimes(pingTestTimes);
			// Num is i minus 3, so with three discarded pings the first kept ping is numbered 0.
			info.setNum(i - 3);

			currentTime = System.currentTimeMillis();

			double networkCardUpSpeed = (TrafficStats.getTotalTxBytes()-oTxBytes) *8 * 1000/(currentTime -oTime)/1024;
			oTxBytes = TrafficStats.getTotalTxBytes();
			double networkCardDownSpeed = (TrafficStats.getTotalRxBytes()-oRxBytes)*8*1000/(currentTime -oTime)/1024;

			if(networkCardUpSpeed > 999999){
				networkCardUpSpeed = 999999;
			}
			if(networkCardDownSpeed > 999999){
				networkCardDownSpeed = 999999;
			}
			oRxBytes = TrafficStats.getTotalRxBytes();
			oTime = currentTime;

			TestResultApplicationAndNetworkCardTag speedTag = new TestResultApplicationAndNetworkCardTag();
			speedTag.setT((short) 0x013D);
			speedTag.setApplicationDownSpeed(0);
			speedTag.setApplicationUpSpeed(0);
			speedTag.setNetworkCardDownSpeed(networkCardDownSpeed);
			speedTag.setNetworkCardUpSpeed(networkCardUpSpeed);

			TestResultUnit testResult = MyPhoneUtil.getTestResultUnit(mTestService,
					(int)(currentTime/1000),speedTag, 2);

			testResult.setT((short) 0x0136);

			// The first pingThrowTiems results are discarded
			if (i >= pingThrowTiems) {
				pingDatas.add(info);
				pingList.add(testResult);
				MLog.d(TAG, "INSERT_PING_TABLE");
			}
			i++;

			mNbCellInfoTlv = testResult.getNbCellInfoList();
			mGPSTlv = testResult.getGpsTlv();
			mTestResultSwitchStatusTag = testResult.getSwitchStatusTag();
			mMainCellInfoTlv = testResult.getMainCellInfo();

			notifyTestState(1, 1, info.getDelay());

			// Refreshed after the notice so the timeout check includes the time spent on it.
			currentTime = System.currentTimeMillis();
		}
		notifyTestState(1, 2, 0);

		getCurrentSignalData(1, startTime);
		MLog.d(TAG, "doPingTest OVER");
		testResultFtp.setPingList(pingList);
	}

	/**
	 * Records cell identity and signal strength plus the current location for the interval from
	 * startTime to now, under key type. When the location is null, the coordinate fields are left
	 * unset; isCorrect is always set to 1.
	 */
	private void getCurrentSignalData(int type, long startTime) {
		SignalData info = new SignalData();
		info.setDataType(type);
		info.setId(cmdData.getId());
		info.setLac(mTestService.getLac());
		info.setCid(mTestService.getCid());
		info.setRssi(mTestService.getRssi());
		info.setStartTime(startTime);
		info.setEndTime(System.currentTimeMillis());
		BDLocation location = mTestService.getLocation();

		info.setIsCorrect(1);

		if (location != null) {
			info.setLongitude(location.getLongitude());
			info.setLatitude(location.getLatitude());
			info.setAccuracy(location.getRadius());
			info.setSpeed(location.getSpeed());
			info.setAltitude(location.getAltitude());
		}
		signalDatas.append(type, info);
	}

	/**
	 * Must be called before run reaches createDataFile, which sends the result packet through this
	 * handler.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Setting false makes the phase loops exit at their next condition check and skips phases not
	 * yet started.
	 */
	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}
}
