/*
 * Asks the server whether the logged-in user has a login reward and shows a dialog if so. One
 * lazily created instance is shared; init stores the context, handler and activity, then checks
 * connectivity. With no network it shows a toast and dismisses the activity's dialog. Otherwise a
 * background thread requests the reward, and the dialog is shown through the handler, so it
 * appears on the handler's thread.
 */
package com.brinetor.mobile.wom.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.bean.WomActivityInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 请求登录是否有优惠活动
 */
public class RewardUtils {

	private static RewardUtils instance = null;
	private Context context; // 上下文
	private Activity act; // 依存的界面
	private String msg; // 服务器返回信息
	private String ti; // 活动标题
	private String con; // 活动内容
	private int st; // 是否有优惠
	private int cs; // 请求状态
	private Handler handler; // handler实体对象
	private List<WomActivityInfo> activityLists = null; // 活动信息列表

	/**
	 * 构造方法
	 */
	public RewardUtils() {

	}

	/**
	 * 获取他自己
	 * @return RewardUtils
	 */
	public static RewardUtils getInstance() {
		// Created on the first call and returned on every later call; init must run before any
		// request, because addReward uses the stored context and handler.
		if (instance == null) {
			instance = new RewardUtils();
		}
		return instance;
	}

	/**
	 * 初始化操作
	 * @param context 上下文
	 * @param handler handler实体对象
	 * @param act 依存的activity对象
	 */
	public void init(Context context, Handler handler, Activity act) {
		this.context = context;
		this.handler = handler;
		this.act = act;
		loadRewardInfo(this.context); // 加载活动信息
	}

	/**
	 * 加载活动信息
	 * @param context 上下文
	 */
	private void loadRewardInfo(Context context) {
		// Network type 0 is treated as no connection.
		if (GetSystemInfo.getNetWorkType(context) == 0) {
			ToastFactory.getToast(context, "网络连接失败，请稍后再试!", true).show();
			DialogTools.dismissDialog(act);
		} else {
			new Thread() {
				@Override
				public void run() {
					addReward();
				}
			}.start();
		}
	}

	/**
	 * 向服务器请求登录奖励信息
	 */
	private void addReward() {
		try {
			JSONObject jsonObj =
					HttpConnectedTools.loginReward(context,
							SharedPreferencesUtil.getString(context, "username", ""));
			// A missing "msg", or on success a missing "st", "ti" or "con", throws and ends in the
			// catch, which logs the error.
			msg = jsonObj.getString("msg");
			if (jsonObj.getBoolean("success")) {
				st = jsonObj.getInt("st");
				ti = jsonObj.getString("ti");
				con = jsonObj.getString("con");
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only st == 1 opens the reward dialog, using the title and content stored
						// just before the post.
						if (st == 1) {
							DialogTools.showRewardDialog(context, ti, con, act);
						}
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {

					}
				});
			}
		} catch (Exception e) {
			MLog.e("RewardUtils", e.getLocalizedMessage(), context);
			handler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}
	}
}
