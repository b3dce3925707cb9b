package com.brinetor.mobile.utils;

import android.app.Activity;

import com.brinetor.mobile.wom.exit.ExitApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 商城页面管理：记录打开的商城页面，下单流程结束时一起关闭
 */
public class MallManager {
	private static MallManager manager;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MallManager() {
	}

	public static synchronized MallManager getManager() {
		if (manager == null) {
			manager = new MallManager();
		}
		return manager;
	}

	public void addActivity(Activity activity) {
		ExitApplication.removeFinished(activityList);
		activityList.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
