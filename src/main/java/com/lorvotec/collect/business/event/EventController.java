package com.lorvotec.collect.business.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.lorvotec.collect.business.event.rule.OpenScreenEvent;
import com.lorvotec.collect.business.event.rule.WifiConnectionEvent;
import com.lorvotec.collect.business.event.rule.WifiOpenScreenEvent;
import com.lorvotec.collect.business.event.rule.WifiTimerEvent;
import com.lorvotec.collect.business.event.simple.BatteryEvent;
import com.lorvotec.collect.business.event.simple.DataUploadEvent;
import com.lorvotec.collect.business.event.simple.LogUpLoadEvent;
import com.lorvotec.collect.db.DBHelper;
import com.lorvotec.collect.entity.Battery;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.entity.Time;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.service.business.IGpsControl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Holds the collect context and binds the scenario events: an event with rule id 0 always runs,
 * the others only when their scenario rule is stored. Rules are seeded once from the settings
 * (res/raw/default_config.properties) when none are stored.
 */
public class EventController {

	/** No test below this battery level (percent) unless charging. */
	private static final int MIN_BATTERY = 15;

	private static Context mContext;
	private static Class<?> mServiceClass;
	private static Handler mHandler;
	private static IGpsControl mGpsControl;
	private static boolean mCollect;
	private static Properties mSettings;
	private static final List<AbsEvent> mEvents = new ArrayList<AbsEvent>();

	public static synchronized void init(Context context, Class<?> serviceClass,
			IGpsControl gpsControl) {
		destroy();
		mContext = context.getApplicationContext();
		mServiceClass = serviceClass;
		mGpsControl = gpsControl;
		mHandler = new Handler(Looper.getMainLooper());
		mSettings = null;
		DBHelper.init(mContext);
		seedRules();
	}

	/**
	 * Creates and binds every event its rule allows.
	 */
	public static synchronized void bindEvents(AbsEvent.EventListener listener) {
		AbsEvent[] all = new AbsEvent[] { new BatteryEvent(), new DataUploadEvent(),
				new LogUpLoadEvent(), new OpenScreenEvent(), new WifiOpenScreenEvent(),
				new WifiConnectionEvent(), new WifiTimerEvent() };
		for (AbsEvent event : all) {
			if (event.getRuleId() == 0 || getRule(event.getRuleId()) != null) {
				event.bindEvent(listener);
				mEvents.add(event);
			}
		}
	}

	/** Hands an alarm action that reached the service to the events. */
	public static synchronized void onEvent(String action) {
		for (AbsEvent event : mEvents) {
			event.onEvent(action);
		}
	}

	public static synchronized void destroy() {
		for (AbsEvent event : mEvents) {
			event.onDestory();
		}
		mEvents.clear();
	}

	public static synchronized List<AbsEvent> getEvents() {
		return new ArrayList<AbsEvent>(mEvents);
	}

	public static Context getContext() {
		return mContext;
	}

	public static Handler getHandler() {
		return mHandler;
	}

	public static Class<?> getServiceClass() {
		return mServiceClass;
	}

	public static void setCollect(boolean collect) {
		mCollect = collect;
	}

	/**
	 * Collecting is on for a phone signed in for it, with enough battery or on the charger.
	 */
	public static boolean canCollect() {
		if (!mCollect) {
			return false;
		}
		for (AbsEvent event : getEvents()) {
			if (event instanceof BatteryEvent) {
				Battery battery = ((BatteryEvent) event).getBattery();
				if (battery.scale > 0 && battery.plugged == 0
						&& battery.level * 100 / battery.scale < MIN_BATTERY && battery.level > 0) {
					return false;
				}
			}
		}
		return true;
	}

	public static void startGps() {
		if (mGpsControl != null) {
			mGpsControl.start(5000, "gcj02");
		}
	}

	public static void stopGps() {
		if (mGpsControl != null) {
			mGpsControl.stop();
		}
	}

	public static Rule getRule(int id) {
		try {
			return DBHelper.getRuleDao().queryForId(id);
		} catch (Exception e) {
			MLog.e("读取规则失败", e);
			return null;
		}
	}

	/**
	 * A value of res/raw/default_config.properties, or def.
	 */
	public static synchronized String getSetting(String key, String def) {
		if (mSettings == null) {
			mSettings = new Properties();
			if (mContext != null) {
				int id = mContext.getResources().getIdentifier("default_config", "raw",
						mContext.getPackageName());
				if (id != 0) {
					try {
						InputStream in = mContext.getResources().openRawResource(id);
						try {
							mSettings.load(in);
						} finally {
							in.close();
						}
					} catch (Exception e) {
						MLog.e("读取配置失败", e);
					}
				}
			}
		}
		return mSettings.getProperty(key, def);
	}

	public static int getSetting(String key, int def) {
		try {
			return Integer.parseInt(getSetting(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * collect.rules holds "id:screenOnTime:cycleTime" entries and collect.rule.times
	 * "ruleId:beginHour-endHour" entries, each list separated by ";".
	 */
	private static void seedRules() {
		try {
			Dao<Rule, Integer> ruleDao = DBHelper.getRuleDao();
			if (ruleDao.countOf() > 0) {
				return;
			}
			for (String entry : getSetting("collect.rules", "").split(";")) {
				String[] v = entry.trim().split(":");
				if (v.length == 3) {
					Rule rule = new Rule();
					rule.id = Integer.parseInt(v[0].trim());
					rule.screenOnTime = Integer.parseInt(v[1].trim());
					rule.cycleTime = Long.parseLong(v[2].trim());
					ruleDao.createOrUpdate(rule);
				}
			}
			Dao<Time, Integer> timeDao = DBHelper.getTimeDao();
			for (String entry : getSetting("collect.rule.times", "").split(";")) {
				String[] v = entry.trim().split("[:-]");
				if (v.length == 3) {
					Time time = new Time();
					time.ruleId = Integer.parseInt(v[0].trim());
					time.beginTime = Integer.parseInt(v[1].trim());
					time.endTime = Integer.parseInt(v[2].trim());
					timeDao.create(time);
				}
			}
		} catch (Exception e) {
			MLog.e("初始化规则失败", e);
		}
	}
}
