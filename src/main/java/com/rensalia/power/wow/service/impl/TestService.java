/*
 * An Android bound service that takes test requests from an AIDL binder or from messages posted to
 * its handler, turns each one into a CmdData record stored through DBUtil, publishes a READY
 * EPTestMessage and starts a worker thread to run it. Starting a test needs both dtState and
 * testState to be 0, and CMS and single tests also need the current test message to be absent or
 * finished. When stored configs or model data are missing, the service registers the endpoint over
 * UDP in the background. That registration sends up to three packets and waits for the parser to
 * call setReturnMessage with 233. It then broadcasts the result.
 */
package com.rensalia.power.wow.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.widget.Toast;

import com.rensalia.power.wow.board.EPTestMessage;
import com.rensalia.power.wow.config.NetProperties;
import com.rensalia.power.wow.data.TestPro;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.server.comm.bean.get.testurl.EpAutoTest;
import com.rensalia.power.wow.server.comm.bean.register.EpRegisterTlv;
import com.rensalia.power.wow.server.comm.packet.FtpPacket;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.comm.parser.CmsRegisterParser;
import com.rensalia.power.wow.server.comm.parser.CommandParserOberver;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.service.ITestService;
import com.rensalia.power.wow.thread.CmsCommandProcessor;
import com.rensalia.power.wow.thread.DtRunnable2;
import com.rensalia.power.wow.thread.TestRunnable2;
import com.rensalia.power.wow.util.DataProperties;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.report.ReportFile;
import com.rensalia.power.wow.util.udp.UDPUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound service; stopLocClient, getImei and getAppVersion are inherited. As a CommandParserOberver
 * it receives parser results through setReturnMessage and hands out its context through
 * getContext.
 */
public class TestService extends MobileGPSService implements
		CommandParserOberver {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = TestService.class.getName();

	/**
	 * Action of the broadcast sent when a registration attempt ends, carrying the boolean extra
	 * "isRegistModel".
	 */
	public static final String BROADCAST_REGISTER = "com.rensalia.power.mobileservice.register";

	public static final String BROADCAST_TEST = "com.rensalia.power.mobileservice.test";

	public static final int ERRO = 3;

	/**
	 * Message.what codes: CLOSE_GPS, FILE_SENDER, MESSAGE_SDCARD and REGIST_EP have cases in
	 * myHandler, alongside the literal codes 1001 and 1002.
	 */
	public static final int CLOSE_GPS = 4;

	public static final int FILE_SENDER = 5;

	public static final int OPEN_GPS = 6;

	public static final int MESSAGE_SDCARD = 7;

	public static final int REGIST_EP = 8;
	// ===========================================================
	// Fields
	// ===========================================================

	private static Context mContext = null;

	/**
	 * Static guard that lets only one registration thread run at a time; it is cleared on the
	 * no-storage path and in the send loop's finally block.
	 */
	private static boolean registting = false;

	/**
	 * Set to true by setReturnMessage when the registration parser reports 233; the send loop
	 * stops on it, and it is reset to false after the broadcast.
	 */
	private boolean registSuccess = false;

	public static final int WAKELOCK_FOR_CMS = 1;

	public static final int WAKELOCK_FOR_NORMAL_TEST = 2;

	public static final int WAKELOCK_FOR_DT_TEST = 3;

	/**
	 * Counts outstanding acquireWakeLock calls so that nested users share one wake lock.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	private PowerManager.WakeLock wakeLock;

	private DtRunnable2 dtRunnable;

	private TestRunnable2 testRunnable;
	/**
	 * Busy flags checked by the binder: 0 means idle, and any other value blocks new starts. They
	 * are set to 1 here and reset through setDtState, setTestState or AutoTestRunnable.
	 */
	private int dtState;
	private int testState;

	/**
	 * The Handler is built with no Looper argument, so it binds to the thread that creates the
	 * service, which is the main thread. Workers post to it so that UI and GPS work run there.
	 * Returning false also lets the Handler's own handleMessage run.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Toasts are posted here instead of shown from binder threads, because binder calls do
			// not run on the main looper.
			case MESSAGE_SDCARD:// 提示插入SD卡
				Toast.makeText(mContext, "请插入Sd卡！", Toast.LENGTH_SHORT).show();
				break;
			case CLOSE_GPS:// 关闭Gps
				stopLocClient();
				break;
			case FILE_SENDER:// 回报信息
				// reportTestMessage writes the packet to a file first, so it is skipped when
				// storage is unavailable.
				if (MobileUtil.isSdcardEnable()) {
					FtpPacket ftpPacket = (FtpPacket) msg.obj;
					reportTestMessage(ftpPacket);
				}
				break;
			case REGIST_EP:// 注册终端
				regesiterEndPoint(1);
				break;
			// The payload is a TestPro that supplies the instance id for a semi-automatic run.
			case 1001:// 开始半自动化测试
				TestPro testPro = (TestPro) msg.obj;
				onStartSemiAutoTest(testPro);
				break;
			// The payload is a JSON string; it uses the same guard as cmsTest, so it is ignored
			// while a test message is not finished.
			case 1002:// 开始测试
				if ((mEPTestMessage == null)
						|| mEPTestMessage.getTestObj() == EPTestMessage.TEST_OBJECT_FINISH) {
					String data = (String) msg.obj;
					onStartCmsTest(data);
				}
				break;
			}
			return false;
		}

	});

	@Override
	public void onCreate() {
		super.onCreate();
		MLog.d(TAG, "onCreate()");
		mContext = this;
	}

	/**
	 * Creates a partial wake lock lazily, tagged with the class name, and increments the usage
	 * counter on each call. Each call must be matched by one releaseWakeLock.
	 */
	public synchronized void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
					.getCanonicalName());
			wakeLock.acquire();
		}

		usageCounter.incrementAndGet();
	}

	/**
	 * Release wake lock. If usage counter is set to zero, then release in fact wake lock
	 * instance if it exists.
	 */
	public void releaseWakeLock() {
		// Example: after two acquires the counter is 2. The first release leaves it at 1 and keeps
		// the lock. The second release reaches 0, releases the lock and nulls it, so the next
		// acquire creates a new one.
		if (usageCounter.decrementAndGet() == 0 && wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Binder entry points; these run on binder threads, not on the main thread.
	 */
	private ITestService.Stub serviceBinder = new ITestService.Stub() {

		@Override
		public int stopTest() throws RemoteException {
			// Only signals the running workers to stop through their flags; it does not reset
			// dtState or testState and always returns -1.
			if (dtRunnable != null) {
				dtRunnable.setTestting(false);
			}
			if (testRunnable != null) {
				testRunnable.setStart(false);
			}
			return -1;
		}

		// Returns -1 when storage is missing, -2 when a DT test is busy and -3 when a normal test
		// is busy. Otherwise it returns onStartNormalTest's result: the command id, 0 on bad JSON,
		// or -1 when config or model data are missing.
		@Override
		public int startNormalTest(String json) throws RemoteException {

			if (MobileUtil.isSdcardEnable()) {
				if (dtState == 0 && testState == 0) {
					return onStartNormalTest(json);
				} else if (dtState != 0) {
					return -2;
				} else {
					return -3;
				}
			} else {
				myHandler.sendEmptyMessage(MESSAGE_SDCARD);
			}
			return -1;
		}

		// testState is set to 1 before the thread starts, so a second call made meanwhile is
		// rejected. The call returns 0 whether or not a thread was started.
		@Override
		public int autoTest(int serialNum) throws RemoteException {
			if (dtState == 0 && testState == 0) {
				testState = 1;
				AutoTestRunnable autoTestRunnable = new AutoTestRunnable(
						serialNum);
				new Thread(autoTestRunnable).start();
			}
			return 0;
		}

		// dtState is marked busy before onStartDtTest runs. The call returns -1 when storage is
		// missing or a test is busy.
		@Override
		public int startDtTest(String json) throws RemoteException {
			if (MobileUtil.isSdcardEnable()) {
				if (dtState == 0 && testState == 0) {
					dtState = 1;
					return onStartDtTest(json);
				}

			} else {
				myHandler.sendEmptyMessage(MESSAGE_SDCARD);
			}
			return -1;
		}

		// Returns at once; the outcome arrives later as the BROADCAST_REGISTER broadcast.
		@Override
		public int registModel() throws RemoteException {
			regesiterEndPoint(1);
			return 0;
		}

		@Override
		public String nowMessage() throws RemoteException {
			return mEPTestMessage != null ? mEPTestMessage.toJsonString()
					: null;
		}

		@Override
		public void cmsTest(String data) throws RemoteException {
			if ((mEPTestMessage == null)
					|| mEPTestMessage.getTestObj() == EPTestMessage.TEST_OBJECT_FINISH) {
				onStartCmsTest(data);
			}
		}

		// Returns -1 without storage and 0 when commStr is null or a test message is not finished;
		// otherwise it returns doSingleTest's result.
		@Override
		public int singleTest(String commStr) throws RemoteException {
			int commId = 0;
			if (MobileUtil.isSdcardEnable()) {
				MLog.d(TAG, "mEPTestMessage=" + mEPTestMessage);
				if (mEPTestMessage != null) {
					MLog.d(TAG,
							"mEPTestMessage.testobj="
									+ mEPTestMessage.getTestObj());
				}
				if ((commStr != null)
						&& (mEPTestMessage == null || mEPTestMessage
								.getTestObj() == EPTestMessage.TEST_OBJECT_FINISH)) {
					commId = doSingleTest(commStr);
				}
			} else {
				commId = -1;
			}
			return commId;
		}

		@Override
		public int dtTest(String commStr) throws RemoteException {
			if (!MobileUtil.isSdcardEnable()) {
				return -1;
			}
			return commStr != null ? doDtTest(commStr) : 0;
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	/**
	 * Registration runs on a new thread. It builds an EpRegisterTlv with header flag 232, picks a
	 * port between the configured minimum and maximum, and sends up to 3 times, pausing 3000 ms (2
	 * * 1500) after each send.
	 */
	public void regesiterEndPoint(int state) {
		MLog.d(TAG, "regesiterEndPoint");
		if (!registting) {
			registting = true;
			Thread t = new Thread(new Runnable() {
				public void run() {
					// Without storage it broadcasts failure at once and posts the SD-card toast.
					if (!MobileUtil.isSdcardEnable()) {
						Intent intent = new Intent();
						intent.setAction(BROADCAST_REGISTER);
						intent.putExtra("isRegistModel", false);
						TestService.this.sendBroadcast(intent);
						registting = false;
						myHandler.sendEmptyMessage(MESSAGE_SDCARD);
						return;
					}
					// getConfigsData can call regesiterEndPoint when no configs exist, but
					// registting is already true here, so that nested call starts no second
					// thread.
					ConfigsData data = getConfigsData();
					int userGrade = 3;
					int cmsId = 0;
					UDPUtil udp = null;
					NetProperties mNetProperties = NetProperties
							.getInstance(mContext);
					String serverIp = mNetProperties
							.getStringProperty("cms.register.ip");
					int maxPort = mNetProperties.getIntProperty(
							"cms.register.port.max", 0);
					int minPort = mNetProperties.getIntProperty(
							"cms.register.port.min", 0);
					MLog.d(TAG, "serverIp=" + serverIp + ",maxPort=" + maxPort
							+ ",minPort=" + minPort);
					// With no stored configs, the defaults are user grade 3 and cms id 0.
					if (data != null) {
						userGrade = data.getUserLevel();
						cmsId = data.getInstanceId();
					}
					EpRegisterTlv ep = new EpRegisterTlv();
					// The casts keep only the low bits; for example, a cms id of 300 becomes the
					// byte 44.
					ep.setCmsId((byte) cmsId);
					ep.setUserGrade((short) userGrade);
					Head head = new Head();
					head.setImei(getImei());
					head.setBodyLength(ep.getLength());
					head.setFlag((short) 232);
					Packet packet = null;
					MLog.d(TAG, "packet.body.length--->" + ep.getLength());
					try {
						packet = new Packet(head.toBytes(), ep.toBytes());
						// The maximum port is passed before the minimum.
						int port = MobileUtil.getRandomPort(maxPort, minPort);
						udp = new UDPUtil(serverIp, port);
					} catch (UnsupportedEncodingException e) {
						MLog.e(TAG, e.toString(), e);
						return;
					} catch (SocketException e) {
						MLog.e(TAG, e.toString(), e);
						return;
					}
					try {
						int i = 0;
						while (i < 3 && !registSuccess) {
							CmsRegisterParser cmsRegisterParser = null;
							// A reply equal to the text "false" is treated as no response and
							// skipped. Any other reply is parsed.
							byte[] bytes = udp.send(true, packet.toBytes());
							MLog.d(TAG, "注册终端");
							if (!new String(bytes).equals("false")) {
								Packet packet2 = new Packet(bytes);
								// This service is passed as the observer, so parseCommand can set
								// registSuccess through setReturnMessage and end the loop.
								cmsRegisterParser = new CmsRegisterParser(
										packet2, TestService.this);
								cmsRegisterParser.parseCommand();
							}
							i++;
							// The loop condition is checked only after this pause. For example,
							// success on the first send still waits 3000 ms before the broadcast
							// is sent.
							Thread.sleep(2 * 1500);
						}
						Intent intent = new Intent();
						intent.setAction(BROADCAST_REGISTER);
						if (!registSuccess) {
							intent.putExtra("isRegistModel", false);
						} else {
							intent.putExtra("isRegistModel", true);
						}
						TestService.this.sendBroadcast(intent);
						registSuccess = false;
					} catch (IOException e) {
						MLog.e(TAG, e.toString(), e);
					} catch (CommandExecErrorException e) {
						MLog.e(TAG, e.toString(), e);
					} catch (InterruptedException e) {
						MLog.e(TAG, e.toString(), e);
					} finally {
						registting = false;
					}
				}
			});
			t.start();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Starts no test: it returns -1 without storage and 0 otherwise.
	 */
	private int doDtTest(String commStr) {
		if (!MobileUtil.isSdcardEnable()) {
			return -1;
		}
		return 0;
	}

	/**
	 * Builds a DT command whose serial number and creation time are both the current time in
	 * seconds. For example, 1700000000123 ms becomes 1700000000. A missing JSON key makes the
	 * method return 0.
	 */
	private int onStartDtTest(String json) {
		if (!MobileUtil.isSdcardEnable()) {
			return -1;
		}

		int cmdId = -1;
		final ConfigsData configsData = getConfigsData();
		final ModelData reportModel = getModelData(100);
		if (configsData == null || reportModel == null) {
			return cmdId;
		}
		final CmdData commInfo = new CmdData();
		int time = (int) (System.currentTimeMillis() / 1000);
		commInfo.setSerialNum(time);
		commInfo.setCommCreatTime(time);
		commInfo.setTestMode(CmdData.TEST_MODE_DT);
		commInfo.setCommType(CmdData.COMM_TYPE_USER);
		commInfo.setAppVersion(getAppVersion());
		commInfo.setIsAuto(CmdData.IS_NOT_AUTO);

		try {
			JSONObject js = new JSONObject(json);
			commInfo.setAppTestType(js.getInt("testObject"));
			commInfo.setFtpTestType(js.getInt("ftpTestType"));
			int isOutDoor = js.getInt("isOutDoor");
			boolean byTime = js.getBoolean("isByTime");
			// The run is limited either by a count, when isByTime is false, or by testEndTime; the
			// count defaults to 1.
			int testTimes = 1;
			long testEndTime = 0;
			if (!byTime) {
				testTimes = js.getInt("testTimes");
			} else {
				testEndTime = js.getLong("testEndTime");
			}
			commInfo.setIsOutDoor(isOutDoor);
			// Target hosts, credentials and the instance id are copied from configs after the JSON
			// fields are set.
			getTestProInfo(configsData, commInfo);
			int ret = DBUtil.insertCmdData(mContext, commInfo);
			if (ret == 1) {
				EPTestMessage testMsg = new EPTestMessage();
				testMsg.setCommId(commInfo.getId());
				testMsg.setCommType(commInfo.getCommType());
				testMsg.setTestMode(commInfo.getTestMode());
				testMsg.setTestObj(EPTestMessage.TEST_OBJECT_READY);
				// Publishing READY before the worker starts makes nowMessage and the CMS and
				// single-test guards see a test in progress.
				setTestMsg(testMsg);
				// The worker gets myHandler so it can post messages back to the main thread.
				dtRunnable = new DtRunnable2(this, commInfo, reportModel);
				dtRunnable.setByTime(byTime);
				dtRunnable.setHandler(myHandler);
				dtRunnable.setTestEndTime(testEndTime);
				dtRunnable.setTestTimes(testTimes);
				new Thread(dtRunnable).start();
				cmdId = commInfo.getId();
			}
			cmdId = commInfo.getId();
		} catch (JSONException e) {
			cmdId = 0;
			MLog.e(TAG, e.toString(), e);
		}

		return cmdId;
	}

	/**
	 * The wake lock is held only during setup and is released on both branches. A test proceeds
	 * only if there is no test message or its test object is -1, storage is present, the
	 * "enable.auto.test" property is 1 (the default) and configs and model data exist.
	 */
	private void onStartCmsTest(String data) {
		acquireWakeLock();
		boolean isTest = true;
		if ((mEPTestMessage != null)
				&& mEPTestMessage.getTestObj() != -1) {
			isTest = false;
		}
		if (!MobileUtil.isSdcardEnable()) {
			isTest = false;
		}

		int enableAuto = DataProperties.getIntProperty(
				"enable.auto.test", 1);
		if (enableAuto != 1) {
			isTest = false;
		}
		final ConfigsData configsData = getConfigsData();
		final CmdData commInfo = new CmdData();
		final ModelData reportModel = getModelData(100);
		if (configsData == null || reportModel == null) {
			isTest = false;
		}

		if (!isTest) {
			releaseWakeLock();
		} else {
			MLog.writeFileToSD2(TAG, "cms下发测试指令执行时间");
			try {
				JSONObject json = new JSONObject(data);
				commInfo.setTestMode(json.getInt("testType"));
				commInfo.setAppTestType(json.getInt("testObject"));
				commInfo.setCommType(json.getInt("commType"));
				commInfo.setCommCreatTime(json.getInt("time"));
				commInfo.setSerialNum(json.getInt("num"));
				commInfo.setAppVersion(getAppVersion());
				commInfo.setInstanceId(json.getInt("instanceId"));
				commInfo.setSpacialCmd(json.getInt("spacialCmd"));
				commInfo.setIsAuto(CmdData.IS_AUTO);
				// appTestType acts as a bit set: values 4 to 7 read FTP fields, 2, 3, 6 and 7 read
				// ping fields, and 1, 3, 5 and 7 read the HTTP target. For example, 7 reads all
				// three groups, and 5 reads FTP and HTTP.
				if (commInfo.getAppTestType() == 4
						|| commInfo.getAppTestType() == 5
						|| commInfo.getAppTestType() == 6
						|| commInfo.getAppTestType() == 7) {
					commInfo.setFtpTar(json.getString("ftpUrl"));
					commInfo.setFtpPort(json.getInt("ftpPort"));
					commInfo.setFtpUpPath(json.getString("upPath"));
					commInfo.setFtpDownPath(json.getString("downPath"));
					commInfo.setFtpUser(json.getString("userName"));
					commInfo.setFtpPasswd(json.getString("passWord"));
					commInfo.setFtpTestType(json.getInt("ftpType"));
				}
				if (commInfo.getAppTestType() == 2
						|| commInfo.getAppTestType() == 3
						|| commInfo.getAppTestType() == 6
						|| commInfo.getAppTestType() == 7) {
					commInfo.setPingTar(json.getString("pingUrl"));
					commInfo.setPingSize(json.getInt("pingSize"));
				}
				if (commInfo.getAppTestType() == 1
						|| commInfo.getAppTestType() == 3
						|| commInfo.getAppTestType() == 5
						|| commInfo.getAppTestType() == 7) {
					commInfo.setHttpTar(json.getString("httpUrl"));
				}
				int ret = DBUtil.insertCmdData(mContext, commInfo);
				if (ret == 1) {

					EPTestMessage testMsg = new EPTestMessage();
					testMsg.setCommId(commInfo.getId());
					testMsg.setCommType(commInfo.getCommType());
					testMsg.setTestMode(commInfo.getTestMode());
					testMsg.setTestObj(EPTestMessage.TEST_OBJECT_READY);
					setTestMsg(testMsg);

					// Only test mode 1 starts a TestRunnable2; other modes are stored and
					// published as READY, but no worker starts here.
					switch (commInfo.getTestMode()) {
					case 1:
						testRunnable = new TestRunnable2(this, commInfo,
								configsData, reportModel);
						testRunnable.setHandler(myHandler);
						new Thread(testRunnable).start();
						break;
					case 3:
					default:
						break;
					}
				}
			} catch (JSONException e) {
				MLog.e(TAG, e.toString(), e);
			}
			// The worker thread keeps running after this release, without the wake lock.
			releaseWakeLock();
		}
	}

	/**
	 * Defaults come from configs and the current time first, then every field is overwritten from
	 * the JSON. Any missing key aborts with 0. It returns -1 without storage, 0 when config or
	 * model data are missing or the insert does not return 1, and otherwise the command id.
	 */
	private int doSingleTest(String json) {
		int cmdId = 0;
		if (!MobileUtil.isSdcardEnable()) {
			return -1;
		}
		final ConfigsData configsData = getConfigsData();
		final ModelData reportModel = getModelData(100);
		if (configsData != null && reportModel != null) {
			CmdData commInfo = new CmdData();
			int time = (int) (System.currentTimeMillis() / 1000);
			// The same object comes back, because commInfo is not null here.
			commInfo = getTestProInfo(configsData, commInfo);
			commInfo.setSerialNum(time);
			commInfo.setCommCreatTime(time);
			commInfo.setCommType(CmdData.COMM_TYPE_USER);
			commInfo.setAppVersion(getAppVersion());
			commInfo.setIsAuto(CmdData.IS_NOT_AUTO);
			try {
				JSONObject js = new JSONObject(json);
				commInfo.setSerialNum(js.getInt("serialNum"));
				commInfo.setCommCreatTime(js.getInt("commCreatTime"));
				commInfo.setAppTestType(js.getInt("testObject"));
				commInfo.setTestMode(js.getInt("testMode"));
				commInfo.setCommType(js.getInt("commType"));
				commInfo.setIsAuto(js.getInt("isAuto"));
				commInfo.setIsOutDoor(js.getInt("isOutDoor"));
				commInfo.setFtpTestType(js.getInt("ftpTestType"));
				commInfo.setHttpTar(js.getString("httpTar"));
				commInfo.setPingTar(js.getString("pingTar"));
				commInfo.setPingSize(js.getInt("pingSize"));
				commInfo.setFtpTar(js.getString("ftpTar"));
				commInfo.setFtpPort(js.getInt("ftpPort"));
				commInfo.setFtpUpPath(js.getString("ftpUpPath"));
				commInfo.setFtpDownPath(js.getString("ftpDownPath"));
				commInfo.setFtpUser(js.getString("ftpUser"));
				commInfo.setFtpPasswd(js.getString("ftpPasswd"));
				int ret = DBUtil.insertCmdData(mContext, commInfo);
				if (ret == 1) {
					testState = 1;

					EPTestMessage testMsg = new EPTestMessage();
					testMsg.setCommId(commInfo.getId());
					testMsg.setCommType(commInfo.getCommType());
					testMsg.setTestMode(commInfo.getTestMode());
					testMsg.setTestObj(EPTestMessage.TEST_OBJECT_READY);
					setTestMsg(testMsg);
					MLog.d(TAG, "testMsg=" + testMsg.toJsonString());

					testRunnable = new TestRunnable2(this, commInfo,
							configsData, reportModel);
					testRunnable.setHandler(myHandler);
					new Thread(testRunnable).start();
					cmdId = commInfo.getId();
				}
			} catch (JSONException e) {
				MLog.e(TAG, e.toString(), e);
			}
		}
		return cmdId;
	}

	/**
	 * commCreatTime is optional and arrives as a string parsed with Integer.parseInt; for example,
	 * "1700000000" gives 1700000000. Without it, the current time in seconds is kept.
	 */
	private int onStartNormalTest(String json) {
		if (!MobileUtil.isSdcardEnable()) {
			return -1;
		}
		int cmdId = -1;
		final ConfigsData configsData = getConfigsData();
		final ModelData reportModel = getModelData(100);
		if (configsData == null || reportModel == null) {
			return cmdId;
		}
		final CmdData commInfo = new CmdData();
		int time = (int) (System.currentTimeMillis() / 1000);
		commInfo.setSerialNum(time);
		commInfo.setCommCreatTime(time);
		commInfo.setCommType(CmdData.COMM_TYPE_USER);
		commInfo.setAppVersion(getAppVersion());
		commInfo.setIsAuto(CmdData.IS_NOT_AUTO);
		try {
			JSONObject js = new JSONObject(json);
			int isOutDoor = js.getInt("isOutDoor");
			commInfo.setAppTestType(js.getInt("testObject"));
			commInfo.setFtpTestType(js.getInt("ftpTestType"));
			commInfo.setIsOutDoor(isOutDoor);
			commInfo.setTestMode(js.getInt("testMode"));
			if (js.has("commCreatTime")) {
				int commCreatTime = Integer.parseInt(js
						.getString("commCreatTime"));
				commInfo.setCommCreatTime(commCreatTime);
			}
			// Called after the JSON fields are set, so configured targets and the instance id take
			// effect.
			getTestProInfo(configsData, commInfo);
			int ret = DBUtil.insertCmdData(mContext, commInfo);
			if (ret == 1) {
				testState = 1;

				EPTestMessage testMsg = new EPTestMessage();
				testMsg.setCommId(commInfo.getId());
				testMsg.setCommType(commInfo.getCommType());
				testMsg.setTestMode(commInfo.getTestMode());
				testMsg.setTestObj(EPTestMessage.TEST_OBJECT_READY);
				setTestMsg(testMsg);

				testRunnable = new TestRunnable2(this, commInfo, configsData,
						reportModel);
				testRunnable.setHandler(myHandler);
				new Thread(testRunnable).start();
				cmdId = commInfo.getId();
			}
		} catch (JSONException e) {
			cmdId = 0;
			MLog.e(TAG, e.toString(), e);
		}

		return cmdId;
	}

	/**
	 * Builds a fixed single-mode command of type 7 (FTP, ping and HTTP, per the bit pattern above)
	 * with FTP up and down. It sets neither testState nor a test message.
	 */
	private void onStartSemiAutoTest(TestPro testInfo) {
		if (!MobileUtil.isSdcardEnable()) {
			return;
		}
		final ConfigsData configsData = getConfigsData();
		final ModelData reportModel = getModelData(100);
		if (configsData == null || reportModel == null) {
			return;
		}

		final CmdData commInfo = new CmdData();
		commInfo.setInstanceId(testInfo.getInstanceId());
		int time = (int) (System.currentTimeMillis() / 1000);
		commInfo.setSerialNum(time);
		commInfo.setCommCreatTime(time);
		commInfo.setAppTestType(7);
		commInfo.setTestMode(CmdData.TEST_MODE_SINGLE);
		commInfo.setCommType(CmdData.COMM_TYPE_USER);
		commInfo.setAppVersion(getAppVersion());
		commInfo.setFtpTestType(CmdData.TYPE_FTP_UP_DOWN);
		commInfo.setIsAuto(CmdData.IS_NOT_AUTO);
		commInfo.setIsOutDoor(CmdData.IS_UNKNOW);
		// Replaces the instance id taken from testInfo with the configured one.
		getTestProInfo(configsData, commInfo);
		int ret = DBUtil.insertCmdData(mContext, commInfo);
		if (ret == 1) {
			testRunnable = new TestRunnable2(this, commInfo, configsData,
					reportModel);
			testRunnable.setHandler(myHandler);
			new Thread(testRunnable).start();
		}
	}

	/**
	 * Copies instance id, targets and FTP credentials from pro, which callers have already checked
	 * for null; a null commInfo is replaced with a new record.
	 */
	private CmdData getTestProInfo(ConfigsData pro, CmdData commInfo) {
		if (commInfo == null) {
			commInfo = new CmdData();
		}
		commInfo.setInstanceId(pro.getInstanceId());
		commInfo.setHttpTar(pro.getHttpTar());
		commInfo.setPingTar(pro.getPingTar());
		commInfo.setPingSize(pro.getPingSize());
		commInfo.setFtpTar(pro.getFtpTar());
		commInfo.setFtpPort(pro.getFtpPort());
		commInfo.setFtpUpPath(pro.getFtpUpPath());
		commInfo.setFtpDownPath(pro.getFtpDownPath());
		commInfo.setFtpUser(pro.getFtpUser());
		commInfo.setFtpPasswd(pro.getFtpPasswd());
		return commInfo;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MLog.d(TAG, "onDestroy");
	}

	/**
	 * Returns null without storage. A missing row starts registration in the background, but this
	 * call still returns null. Callers here ask for types 100 and 103.
	 */
	public ModelData getModelData(int modelType) {
		ModelData modelData = null;
		if (!MobileUtil.isSdcardEnable()) {
			return modelData;
		}
		modelData = DBUtil.getModelData(mContext, modelType);
		if (modelData == null) {
			regesiterEndPoint(1);
		}
		return modelData;
	}

	/**
	 * Without storage it shows a short toast (duration 0) and returns null. A missing row starts
	 * registration, as in getModelData.
	 */
	public ConfigsData getConfigsData() {
		ConfigsData confgisData = null;
		if (!MobileUtil.isSdcardEnable()) {
			Toast.makeText(mContext, "SDcard未加载!", 0).show();
			return confgisData;
		}
		confgisData = DBUtil.getConfigsData(mContext);
		if (confgisData == null) {
			regesiterEndPoint(1);
		}
		return confgisData;
	}

	@Override
	public void setReturnCommandBean(CommandBean commandBean) {

	}

	/**
	 * Only code 233 is handled; it marks registration as successful for the send loop.
	 */
	@Override
	public void setReturnMessage(Message message) {
		switch (message.what) {
		case 233:
			registSuccess = true;
			break;
		}
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * Writes the packet bytes to a file named by ftpPacket, then uploads it on a new thread to the
	 * model's IP on port 21 with the CMS FTP credentials. The file is deleted only when ftpUpload
	 * returns 1, and it is kept when data or credentials are missing.
	 */
	public void reportTestMessage(FtpPacket ftpPacket) {
		try {
			String filePath = MobileUtil.writeBytesToFile(ftpPacket.getPacket()
					.toBytes(), ftpPacket.getFileName());
			ModelData dataModel = getModelData(100);
			ConfigsData configsData = getConfigsData();
			if (dataModel == null || configsData == null) {
				return;
			}
			final String ip = dataModel.getIp();
			final String username = configsData.getCmsFtpUser();
			final String passwd = configsData.getCmsFtpPwd();
			if (ip == null || username == null || passwd == null) {
				return;
			}
			final File file = new File(filePath);
			new Thread() {
				public void run() {
					ReportFile reportFile = new ReportFile(ip, 21, username,
							passwd);
					int ret = reportFile.ftpUpload(file, getImei());
					if (ret == 1) {
						file.delete();
					}
				};
			}.start();
		} catch (CommandExecErrorException e) {
			MLog.e(TAG, e.toString(), e);
		}

	}

	/**
	 * Sends an auto-test request to the address and port range of model type 103, with header flag
	 * 34 and T value 556. A reply goes to CmsCommandProcessor on another thread.
	 */
	private class AutoTestRunnable implements Runnable {

		int serialNum;

		private AutoTestRunnable(int serialNum) {
			this.serialNum = serialNum;
		}

		@Override
		public void run() {
			ModelData modelData = getModelData(103);
			if (modelData == null) {
				return;
			}
			EpAutoTest autoTest = new EpAutoTest();
			autoTest.setT((short) 556);
			// Only the low 8 bits of serialNum are sent; for example, 257 becomes 1.
			autoTest.setRequest((byte) serialNum);
			Head head = new Head();
			head.setImei(getImei());
			head.setBodyLength(autoTest.getLength());
			head.setFlag((short) 34);
			Packet packet = null;
			try {
				packet = new Packet(head.toBytes(), autoTest.toBytes());
				String serverIp = modelData.getIp();
				int port = MobileUtil.getRandomPort(modelData.getStopPort(),
						modelData.getStartPort());
				UDPUtil udp = new UDPUtil(serverIp, port);
				byte[] bytes = udp.send(true, packet.toBytes());
				MLog.d(TAG, "bytes.length = " + bytes.length);
				if (!new String(bytes).equals("false")) {
					Packet packet2 = new Packet(bytes);
					CmsCommandProcessor cmsCommandProcessor = new CmsCommandProcessor(
							mContext, packet2, udp, myHandler);
					new Thread(cmsCommandProcessor).start();
				} else {
					MLog.d(TAG, "false");
				}
				// Marks the service idle after the send, whether or not a usable reply came back.
				testState = 0;
			} catch (UnsupportedEncodingException e) {
				MLog.e(TAG, e.toString(), e);
			} catch (SocketException e) {
				MLog.e(TAG, e.toString(), e);
			} catch (IOException e) {
				MLog.e(TAG, e.toString(), e);
			} catch (CommandExecErrorException e) {
				MLog.e(TAG, e.toString(), e);
			}
		}
	};

	/**
	 * Lets other code clear or set the busy flags checked by the binder; 0 allows the next start.
	 */
	public void setDtState(int state) {
		dtState = state;
	}

	public void setTestState(int state) {
		testState = state;
	}

	/**
	 * Current test status. When it is null or at TEST_OBJECT_FINISH, CMS and single tests may
	 * start.
	 */
	private EPTestMessage mEPTestMessage;

	/**
	 * Keeps the caller's message time when it is non-zero; otherwise it stamps the current time.
	 */
	public void setTestMsg(EPTestMessage testMsg) {
		mEPTestMessage = testMsg;
		if (testMsg.getMsgTime() == 0) {
			mEPTestMessage.setMsgTime(System.currentTimeMillis());
		}
	}

	/**
	 * Parses raw reply bytes and hands them, with the UDP channel for answering, to a
	 * CmsCommandProcessor on a new thread.
	 */
	public void getParserMessage(byte[] bytes, UDPUtil udpUtil) {

		try {
			Packet packet = new Packet(bytes);
			CmsCommandProcessor processor = new CmsCommandProcessor(mContext,
					packet, udpUtil, myHandler);
			new Thread(processor).start();
		} catch (UnsupportedEncodingException e) {
			MLog.e(TAG, e.toString(), e);
		} catch (CommandExecErrorException e) {
			MLog.e(TAG, e.toString(), e);
		}

	}

	@Override
	public void notifyGPSInfoChanged() {

	}

	@Override
	public void notifyNetWorkChanged() {
	}
}
