package com.rensalia.power.wow.service.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.data.BatteryInfo;
import com.rensalia.power.wow.db.HeartDBHelper;
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.HeartData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.service.ITestService;
import com.rensalia.power.wow.thread.CmsCommandProcessor;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.rensalia.power.wow.util.report.RepeatReport;
import com.rensalia.power.wow.util.report.ReportHeart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 核心服务：注册终端、按用户等级的周期上报心跳、保存心跳、补报未上报的数据并清理历史记录。
 * CMS commands carried in a heartbeat reply are handed to TestService.
 */
public class HeartService extends MobileGPSService {

	private static final String TAG = "HeartService";

	private static final int MSG_HEART = 1;

	private static final int MSG_REPEAT = 2;

	/** Seconds between heartbeats while no interval has been configured. */
	private static final int DEFAULT_INTERVAL = 300;

	/** Seconds to the next try while the phone is not registered yet. */
	private static final int REGIST_INTERVAL = 10;

	/** Time between two backfill passes. */
	private static final long REPEAT_PERIOD = 60 * 60 * 1000L;

	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	private PowerManager.WakeLock wakeLock;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private ITestService testService;

	private boolean started = false;

	private boolean bound = false;

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HEART:
				if (executor.isShutdown()) {
					break;
				}
				executor.execute(new Runnable() {
					public void run() {
						sendHeart();
					}
				});
				break;
			case MSG_REPEAT:
				executor.execute(new RepeatReport(HeartService.this, getImei()));
				handler.sendEmptyMessageDelayed(MSG_REPEAT, REPEAT_PERIOD);
				break;
			case 1001:// CMS下发半自动测试：TestService 向 CMS 取测试配置后执行
				if (testService != null) {
					try {
						testService.autoTest((int) (System.currentTimeMillis() / 1000));
					} catch (RemoteException e) {
						MLog.e(TAG, e.toString(), e);
					}
				}
				break;
			case 1002:// CMS下发测试指令
				if (testService != null) {
					try {
						testService.cmsTest((String) msg.obj);
					} catch (RemoteException e) {
						MLog.e(TAG, e.toString(), e);
					}
				}
				break;
			}
			return false;
		}
	});

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			testService = ITestService.Stub.asInterface(service);
			if (MobileUtil.isSdcardEnable() && !DBUtil.isRegist(getApplicationContext())) {
				registModel();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			testService = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		MLog.d(TAG, "onCreate()");
		bound = bindService(new Intent(this, TestService.class), connection,
				Context.BIND_AUTO_CREATE);
		startLocClient();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean isFirst = intent != null && intent.getBooleanExtra("isFirst", false);
		MLog.d(TAG, "onStartCommand isFirst=" + isFirst);
		if (!started) {
			started = true;
			handler.sendEmptyMessage(MSG_HEART);
			handler.sendEmptyMessage(MSG_REPEAT);
		} else if (isFirst) {
			handler.removeMessages(MSG_REPEAT);
			handler.sendEmptyMessage(MSG_REPEAT);
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		MLog.d(TAG, "onDestroy()");
		handler.removeCallbacksAndMessages(null);
		executor.shutdownNow();
		if (bound) {
			unbindService(connection);
		}
		super.onDestroy();
	}

	public synchronized void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
					.getCanonicalName());
			wakeLock.acquire();
		}
		usageCounter.incrementAndGet();
	}

	public synchronized void releaseWakeLock() {
		if (usageCounter.decrementAndGet() == 0 && wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	private void registModel() {
		if (testService != null) {
			try {
				testService.registModel();
			} catch (RemoteException e) {
				MLog.e(TAG, e.toString(), e);
			}
		}
	}

	/**
	 * Builds, stores and reports one heartbeat, hands the reply to CmsCommandProcessor and
	 * schedules the next one after the interval of the user level.
	 */
	private void sendHeart() {
		acquireWakeLock();
		int interval = DEFAULT_INTERVAL;
		try {
			if (!MobileUtil.isSdcardEnable()) {
				return;
			}
			Context ctx = getApplicationContext();
			ModelData model = DBUtil.getModelData(ctx, 100);
			ConfigsData configs = DBUtil.getConfigsData(ctx);
			if (model == null || configs == null) {
				interval = REGIST_INTERVAL;
				registModel();
				return;
			}
			interval = getInterval(configs);
			HeartData heart = getHeartData(configs, interval);
			List<CellData> cells = new ArrayList<CellData>();
			cells.add(MyPhoneUtil.getMainCellData(this));
			try {
				cells.addAll(MyPhoneUtil.getNbCellData(getNeighboringCellInfo()));
			} catch (RuntimeException e) {
				// newer systems give no neighbour cells; the heartbeat goes without them
				MLog.d(TAG, "no neighbour cells: " + e);
			}
			saveHeart(heart, cells);

			ReportHeart reportHeart = new ReportHeart(getImei(), model);
			if (reportHeart.report(heart, cells) == 1) {
				heart.setState(HeartData.REPORTED_STATE);
				updateHeart(heart);
				Packet packet = new Packet(reportHeart.getBytes());
				new CmsCommandProcessor(ctx, packet, reportHeart.getUdp(), handler).run();
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
		} finally {
			releaseWakeLock();
			handler.sendEmptyMessageDelayed(MSG_HEART, interval * 1000L);
		}
	}

	/**
	 * 用户等级 1 到 3 分别使用 interval1 到 interval3（秒）。
	 */
	private int getInterval(ConfigsData configs) {
		int interval;
		switch (configs.getUserLevel()) {
		case 2:
			interval = configs.getInterval2();
			break;
		case 3:
			interval = configs.getInterval3();
			break;
		default:
			interval = configs.getInterval1();
			break;
		}
		return interval > 0 ? interval : DEFAULT_INTERVAL;
	}

	private HeartData getHeartData(ConfigsData configs, int interval) {
		int now = (int) (System.currentTimeMillis() / 1000);
		HeartData heart = new HeartData();
		heart.setTag((short) 204);
		heart.setTotalTag((short) 205);
		heart.setNum(now);
		heart.setPhoneType(2);
		heart.setHeartType(configs.getUserLevel());
		heart.setUserLevel(configs.getUserLevel());
		heart.setInterval1(configs.getInterval1());
		heart.setInterval2(configs.getInterval2());
		heart.setInterval3(configs.getInterval3());
		heart.setMaxNorTestCount((short) configs.getMaxNormalTestCount());
		heart.setMaxSpacialTestCount((short) configs.getMaxSpecialTestCount());
		heart.setAppVersion(getAppVersion());
		heart.setSysVersion(Build.VERSION.SDK);
		heart.setPhoneModel(getModel());
		BatteryInfo battery = getBatteryInfo();
		heart.setBattery(battery != null ? battery.getBatteryLevel() : 0);
		heart.setStartTime(now - interval);
		heart.setEndTime(now);
		BDLocation location = getLocation();
		if (location != null) {
			heart.setLon(location.getLongitude());
			heart.setLat(location.getLatitude());
			heart.setAccuracy((short) location.getRadius());
			heart.setSpeed((short) location.getSpeed());
			heart.setAltitude((int) location.getAltitude());
			heart.setIsCorrect(1);
		}
		// 开关状态，取值同测试结果
		heart.setDataType(0);
		heart.setIsAirplane(isAirplaneModeOn() ? 2 : 1);
		heart.setIsWifi(isOpenedWifi() ? 2 : 1);
		if (enableGetNetWorkInfo()) {
			heart.setServiceState(isNetworkAvailable() ? 2 : 1);
		}
		heart.setWifiState(isConnectWifi() ? 2 : 1);
		heart.setNetWorkSate(getNetworkType());
		if (battery != null) {
			heart.setChargeState(battery.getBatteryStatus() == 2 ? 2
					: battery.getBatteryStatus() == 1 ? 0 : 1);
		}
		heart.setCallingState(getCallState() == TelephonyManager.CALL_STATE_OFFHOOK ? 2 : 1);
		heart.setState(HeartData.ISNOT_REPORTED_STATE);
		return heart;
	}

	/**
	 * The heartbeat gets its generated id first; its cells are stored under that id.
	 */
	private void saveHeart(HeartData heart, List<CellData> cells) {
		HeartDBHelper helper = HeartDBHelper.getHelper(getApplicationContext());
		try {
			RuntimeExceptionDao<HeartData, Integer> heartDao = helper.getHeartRuntimeDao();
			RuntimeExceptionDao<CellData, Integer> cellDao = helper.getCellRuntimeDao();
			heartDao.create(heart);
			for (CellData cell : cells) {
				cell.setId(heart.getId());
				cellDao.create(cell);
			}
		} finally {
			helper.close();
		}
	}

	private void updateHeart(HeartData heart) {
		HeartDBHelper helper = HeartDBHelper.getHelper(getApplicationContext());
		try {
			helper.getHeartRuntimeDao().update(heart);
		} finally {
			helper.close();
		}
	}

	@Override
	public void notifyGPSInfoChanged() {
	}

	@Override
	public void notifyNetWorkChanged() {
	}
}
