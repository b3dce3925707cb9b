/*
 * Stores click records in a local ORMLite database through three DAOs. Each DAO is created lazily
 * on first use from the DBHelper given by OpenHelperManager and is cached in a static field.
 * saveFloatClickLog returns the row it writes so the caller can change it later and pass it to
 * updateFloatClickLog. Errors are logged and swallowed everywhere except clearFloatClickLog.
 */
package com.brinetor.mobile.job.db;

import com.brinetor.mobile.job.model.ClickLog;
import com.brinetor.mobile.job.model.DataLog;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.wom.floatview.bean.FloatClickLog;

import java.util.List;

/**
 * 点击日志保存至数据.
 * 
 */
public class DBUtil {

	public static final String TAG = "DBUtil";

	/**
	 * 数据库事操作.
	 */
	private static RuntimeExceptionDao<ClickLog, Integer> mClickLogDao = null;
	private static RuntimeExceptionDao<DataLog, Integer> mDataLogDao = null;
	private static RuntimeExceptionDao<FloatClickLog, Integer> mFloatClickLogDao = null;

	/**
	 * If creating the DAO throws, the error is logged and null is returned. The field stays null,
	 * so the next call tries again; the other two getters work the same way.
	 */
	public static RuntimeExceptionDao<ClickLog, Integer> getClickLogDao() {
		try {
			if (mClickLogDao == null) {
				mClickLogDao = OpenHelperManager.getHelper(WomApplication.getInstance(), DBHelper.class)
						.getRuntimeExceptionDao(ClickLog.class);
			}
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		return mClickLogDao;
	}

	public static RuntimeExceptionDao<DataLog, Integer> getDataLogDao() {
		try {
			if (mDataLogDao == null) {
				mDataLogDao = OpenHelperManager.getHelper(WomApplication.getInstance(), DBHelper.class)
						.getRuntimeExceptionDao(DataLog.class);
			}
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		return mDataLogDao;
	}

	public static RuntimeExceptionDao<FloatClickLog, Integer> getFloatClickLogDao() {
		try {
			if (mFloatClickLogDao == null) {
				mFloatClickLogDao = OpenHelperManager.getHelper(WomApplication.getInstance(), DBHelper.class)
						.getRuntimeExceptionDao(FloatClickLog.class);
			}
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		return mFloatClickLogDao;

	}

	/**
	 * 保存点态数据.
	 * 
	 * @param btnId
	 */
	public static void saveClickLog(String btnId) {
		try {
			UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(WomApplication.getInstance());
			// Nothing is written while no user is logged in, so those clicks are dropped.
			if (mUserInfo.isLogin()) {
				ClickLog mClickLog = new ClickLog();
				mClickLog.btnId = btnId;
				mClickLog.ctime = System.currentTimeMillis();
				mClickLog.phoneNumber = mUserInfo.getPhoneNumber();
				getClickLogDao().create(mClickLog);
			}
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
	}

	public static FloatClickLog saveFloatClickLog(String btnId, String jobId) {
		FloatClickLog mFloatClickLog = null;
		try {
			UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(WomApplication.getInstance());
			mFloatClickLog = new FloatClickLog();
			// The id joins the current milliseconds with the phone number, so millis 123 and phone
			// "555" give "123555". It takes its own clock reading, so it can differ slightly from
			// ctime.
			mFloatClickLog.id = System.currentTimeMillis() + mUserInfo.getPhoneNumber();
			mFloatClickLog.btnId = btnId;
			mFloatClickLog.ctime = System.currentTimeMillis();
			mFloatClickLog.phoneNumber = mUserInfo.getPhoneNumber();

			// An empty or null jobId leaves the field unset.
			if (!StringUtils.isEmpty(jobId)) {
				mFloatClickLog.jobId = jobId;
			}
			DBUtil.getFloatClickLogDao().create(mFloatClickLog);
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		// If the failure happens after the object is built, for example because the DAO is null or
		// the insert throws, the unsaved object is still returned. A non-null result therefore
		// does not prove the row exists.
		return mFloatClickLog;
	}

	public static void updateFloatClickLog(FloatClickLog floatClickLog) {
		try {
			DBUtil.getFloatClickLogDao().update(floatClickLog);
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
	}

	/**
	 * A null DAO or a database error propagates to the caller here.
	 */
	public static void clearFloatClickLog(List<FloatClickLog> mListClickLog) {
		DBUtil.getFloatClickLogDao().delete(mListClickLog);

	}
}
