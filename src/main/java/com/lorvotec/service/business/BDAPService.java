package com.lorvotec.service.business;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.db.DBHelper;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.net.AbstractHandlerCallBack;
import com.lorvotec.collect.net.HttpDownloadHandler;
import com.lorvotec.collect.net.Ping;
import com.lorvotec.collect.net.UDPTest;
import com.lorvotec.collect.task.AsyncTask;
import com.lorvotec.collect.util.MobileUtil;
import com.lorvotec.comm.IMainService;
import com.lorvotec.service.util.LocationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 数据采集服务：按规则在开屏、WIFI连接、定时等场景下采集测试记录并补报，
 * and runs the manual speed test the speed-test screens ask for by broadcast
 * (com.lorvotec.action.service.manuaTest, type 0 start, 1 records, 2 probe) and answer with
 * com.lorvotec.action.client.manuaTest states.
 */
public class BDAPService extends Service implements AbsEvent.EventListener,
		IMainService.OnReceiveLocation {

	public static final String ACTION_MANUA_SERVICE = "com.lorvotec.action.service.manuaTest";

	public static final String ACTION_MANUA_CLIENT = "com.lorvotec.action.client.manuaTest";

	private static final String PREFS = "bdap";

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private volatile boolean mTesting = false;

	private volatile double mLat;

	private volatile double mLng;

	/**
	 * Starts the service for the speed test screens; the collect switch keeps its value.
	 */
	public static void bindService(Context context) {
		context.startService(new Intent(context, BDAPService.class));
	}

	/**
	 * Starts the service after sign-in; collect says whether this phone collects data.
	 */
	public static void bindService(Context context, boolean collect, String phone) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("collect", collect).putString("phone", phone).commit();
		bindService(context);
	}

	private BroadcastReceiver mManuaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("type", -1)) {
			case 0:
				if (!mTesting) {
					mTesting = true;
					mExecutor.execute(new Runnable() {
						public void run() {
							manualTest();
						}
					});
				}
				break;
			case 1:
				mExecutor.execute(new Runnable() {
					public void run() {
						sendRecords();
					}
				});
				break;
			case 2:
				sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 302));
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		LocationUtil gps = LocationUtil.getInstance(this);
		gps.setOnReceiveLocation(this);
		EventController.init(this, BDAPService.class, gps);
		EventController.setCollect(isCollect());
		EventController.bindEvents(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mManuaReceiver, new IntentFilter(ACTION_MANUA_SERVICE),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mManuaReceiver, new IntentFilter(ACTION_MANUA_SERVICE));
		}
		MLog.d("采集服务启动");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		EventController.setCollect(isCollect());
		if (intent != null && intent.getAction() != null) {
			EventController.onEvent(intent.getAction());
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mManuaReceiver);
		EventController.destroy();
		EventController.stopGps();
		mExecutor.shutdownNow();
		super.onDestroy();
	}

	private boolean isCollect() {
		return getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("collect", false);
	}

	@Override
	public void onLocation(double lon, double lat, boolean isGps, float radius,
			double altitude, float speed) {
		mLng = lon;
		mLat = lat;
	}

	@Override
	public void onNoRuleEvent(String action) {
		MLog.d("事件:" + action);
	}

	/**
	 * A rule fired: the wireless rule (1) records the network; the application layer and Wi-Fi
	 * rules (2, 3) also ping and download. The record is stored for the next upload.
	 */
	@Override
	public void onRuleEvent(final AbsEvent event, final int ruleId) {
		EventController.startGps();
		mExecutor.execute(new Runnable() {
			public void run() {
				try {
					final Record record = newRecord(ruleId, event.getRuleId());
					JSONObject data = new JSONObject();
					data.put("netClass", MobileUtil.getNetworkClass(BDAPService.this));
					if (ruleId != 1) {
						data.put("ping", ping(false));
						data.put("http", download());
					}
					record.data = data.toString();
					record.lat = mLat;
					record.lng = mLng;
					DBHelper.getRecordDao().create(record);
					mHandler.post(new Runnable() {
						public void run() {
							event.onEvented(EventController.getRule(ruleId), record);
						}
					});
				} catch (Exception e) {
					MLog.e("采集失败", e);
				}
			}
		});
	}

	private Record newRecord(int ruleId, int eventId) {
		Record record = new Record();
		record.ruleId = ruleId;
		record.eventId = eventId;
		record.time = System.currentTimeMillis();
		record.isWifi = MobileUtil.isWifiConnected(this) ? 1 : 0;
		int netClass = MobileUtil.getNetworkClass(this);
		record.netState = record.isWifi == 1 ? "WIFI" : netClass > 0 ? netClass + "G" : "NONE";
		record.imei = MobileUtil.getIMEI(this);
		record.phone = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("phone", "");
		return record;
	}

	/**
	 * Ping of the collect target; every reply time goes to the screens when toScreens is set.
	 */
	private JSONObject ping(final boolean toScreens) {
		final JSONObject[] result = new JSONObject[] { new JSONObject() };
		Ping.PingConfig config = new Ping.PingConfig();
		config.address = EventController.getSetting("collect.ping.address", config.address);
		new Ping(config, new AbstractHandlerCallBack<JSONObject>() {
			@Override
			public void onLoad(double value) {
				if (toScreens) {
					sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 101)
							.putExtra("value", (int) value));
				}
			}

			@Override
			public void onSuccess(JSONObject json) {
				result[0] = json;
			}
		}).start();
		return result[0];
	}

	/**
	 * HTTP download of the collect target; waits for the engine's result.
	 */
	private JSONObject download() throws InterruptedException {
		final JSONObject[] result = new JSONObject[] { new JSONObject() };
		final CountDownLatch done = new CountDownLatch(1);
		final JSONArray speeds = new JSONArray();
		HttpDownloadHandler.HttpConfig config = new HttpDownloadHandler.HttpConfig();
		config.address = EventController.getSetting("collect.http.download", config.address);
		config.time = EventController.getSetting("collect.http.time", config.time);
		config.delayTime = EventController.getSetting("collect.http.delay", config.delayTime);
		new HttpDownloadHandler(config, new AbstractHandlerCallBack<JSONObject>() {
			@Override
			public void onLoad(long value) {
				speeds.put(value);
			}

			@Override
			public void onSuccess(JSONObject json) {
				result[0] = json;
			}

			@Override
			public void onEnd() {
				done.countDown();
			}
		}).executeOnExecutor(AsyncTask.COSTOME_THREAD_EXECUTOR);
		done.await(config.time + 30, TimeUnit.SECONDS);
		try {
			result[0].put("speeds", speeds);
		} catch (Exception e) {
			MLog.e("", e);
		}
		return result[0];
	}

	/**
	 * 手动测速：记录、PING（100-102）、UDP下载（200-202），最后回报位置（2）。
	 */
	private void manualTest() {
		try {
			Record record = newRecord(0, 0);
			Dao<Record, Integer> dao = DBHelper.getRecordDao();
			dao.create(record);
			sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 1)
					.putExtra("recordId", record.id).putExtra("netState", record.netState)
					.putExtra("time", record.time).putExtra("isWifi", record.isWifi));
			JSONObject data = new JSONObject();

			sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 100));
			JSONObject ping = ping(true);
			data.put("ping", ping);
			sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 102)
					.putExtra("avg", (float) ping.optDouble("avg", -999))
					.putExtra("max", (float) ping.optDouble("max", -999))
					.putExtra("min", (float) ping.optDouble("min", -999))
					.putExtra("lost", (float) ping.optDouble("lost", -999)));

			sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 200));
			final JSONObject[] udp = new JSONObject[] { new JSONObject() };
			UDPTest.UDPTestConfig config = new UDPTest.UDPTestConfig();
			config.ip = EventController.getSetting("collect.udp.ip", config.ip);
			config.tcpPort = EventController.getSetting("collect.udp.tcp.port", config.tcpPort);
			config.udpPort = EventController.getSetting("collect.udp.udp.port", config.udpPort);
			try {
				new UDPTest(config, new AbstractHandlerCallBack<JSONObject>() {
					@Override
					public void onLoad(long value, String operator, String address) {
						sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 201)
								.putExtra("value", value));
					}

					@Override
					public void onSuccess(JSONObject json) {
						udp[0] = json;
					}
				}).start();
			} catch (Throwable e) {
				// testDown is native and may be missing; the result then stays empty
				MLog.e("UDP测试失败", e);
			}
			data.put("udp", udp[0]);
			sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 202)
					.putExtra("max", udp[0].optLong("max", -999))
					.putExtra("min", udp[0].optLong("min", -999))
					.putExtra("avg", udp[0].optLong("avg", -999)));

			record.lat = mLat;
			record.lng = mLng;
			record.data = data.toString();
			dao.update(record);
			sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 2)
					.putExtra("lat", record.lat).putExtra("lng", record.lng));
		} catch (Exception e) {
			MLog.e("手动测速失败", e);
		} finally {
			mTesting = false;
		}
	}

	/**
	 * state 301 with "recordId,upload;..." of the manual tests.
	 */
	private void sendRecords() {
		StringBuilder value = new StringBuilder();
		try {
			List<Record> records = DBHelper.getRecordDao().queryForEq("ruleId", 0);
			for (Record record : records) {
				if (value.length() > 0) {
					value.append(';');
				}
				value.append(record.id).append(',').append(record.upload);
			}
		} catch (Exception e) {
			MLog.e("读取记录失败", e);
		}
		sendState(new Intent(ACTION_MANUA_CLIENT).putExtra("state", 301)
				.putExtra("value", value.toString()));
	}

	private void sendState(Intent intent) {
		sendBroadcast(intent.setPackage(getPackageName()));
	}
}
