/*
 * Stores broadband binding info as one Gson JSON string under a single data-map key, reads it
 * back, and fills shared device fields into login request beans. recountLoginData reads the stored
 * record, overwrites the account and user name, and writes it back, so the other fields are kept.
 * This works only because getBroadbandInfo and updateBroadbandInfo use the same key. Two more
 * methods set or reset four SharedPreferences keys used for speed-test auto login.
 */
package com.brinetor.mobile.broadband.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brinetor.mobile.broadband.bean.BbBindInfo;
import com.brinetor.mobile.broadband.bean.comm.BbLoginReqBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.google.gson.Gson;

public class BbUtils {

	// 存储宽带的数据信息
	private static final String BROADBAND_INFO = "broadband_info";

	// 获取宽带登录信息
	public static BbBindInfo getBroadbandInfo(Context ctx) {
		// Returns null when nothing is stored or the stored string is empty, so callers must check
		// for null.
		String value = DataMapUtils.getDataValue(ctx, BbUtils.BROADBAND_INFO);
		BbBindInfo ret = null;
		if (!TextUtils.isEmpty(value)) {
			Gson gson = new Gson();
			ret = gson.fromJson(value, BbBindInfo.class);
		}
		return ret;
	}

	// 存储宽带登录信息
	public static void updateBroadbandInfo(Context ctx, BbBindInfo info) {
		// A null info is ignored, so the stored record cannot be cleared through this method.
		if (info != null) {
			Gson gson = new Gson();
			String mBbBindInfo = gson.toJson(info);
			DataMapUtils.putDataMap(ctx, BbUtils.BROADBAND_INFO, mBbBindInfo);
		}
	}

	// 记录账号信息
	public static void recountLoginData(Context ctx, String bbAccountName,
			String bbName) {
		BbBindInfo data = BbUtils.getBroadbandInfo(ctx);
		// When nothing is stored yet, a fresh record is used, so only the two fields below are
		// set.
		if (data == null) {
			data = new BbBindInfo();
		}
		data.bbAccount = bbAccountName;
		data.bbUserName = bbName;
		updateBroadbandInfo(ctx, data);
	}

	//添加公共数据到bean中
	public static void addOtherParameters(Context ctx, BbLoginReqBean bean) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// W H
		bean.sx = dm.widthPixels;
		bean.sy = dm.heightPixels;
		// mod
		bean.mod = MobileInfoUtils.getModel();
		// osv
		bean.osv = MobileInfoUtils.getSysVersion();
		// ma
		bean.ma = MobileInfoUtils.getModel();
		// pt
		bean.pt = StringUtils.timeMillisToString(0, "yyyy-MM-dd HH:mm:ss");
		MLog.d("yr", "time=" + bean.pt);
		//appid
		bean.appid = MobileInfoUtils.getImei(ctx);
	}
	//清除旧版测速自动登录所用的数据
	public static void clearOldBbSpeedData(Context ctx) {
		// Sets the flags to false and the strings to empty instead of removing the keys.
		SharedPreferencesUtil.putBoolean(ctx, "speedIsAutoLogin", false);
		SharedPreferencesUtil.putBoolean(ctx, "speedIsRemember", false);
		SharedPreferencesUtil.putString(ctx, "acc", "");
		SharedPreferencesUtil.putString(ctx, "pass", "");
	}
    public static void addTestCaseData(Context ctx){
    	   // Writes the same four keys as clearOldBbSpeedData, but turns auto login and remember
    	   // on and stores fixed account strings.
    	   SharedPreferencesUtil.putBoolean(ctx, "speedIsAutoLogin", true);
           SharedPreferencesUtil.putBoolean(ctx, "speedIsRemember", true);
           SharedPreferencesUtil.putString(ctx, "acc", "demo_account");
           SharedPreferencesUtil.putString(ctx, "pass", "YOUR_PASSWORD");
    }
}
