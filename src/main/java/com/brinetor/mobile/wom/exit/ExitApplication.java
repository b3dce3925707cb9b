package com.brinetor.mobile.wom.exit;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记下打开的Activity，退出时统一关闭
 */
public class ExitApplication {

	private static ExitApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Activity> pointActivityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		removeFinished(activityList);
		activityList.add(activity);
	}

	/**
	 * 积分相关页面，可由exitPointAct一起关闭
	 */
	public void addPointActivity(Activity activity) {
		removeFinished(pointActivityList);
		pointActivityList.add(activity);
	}

	public static void removeFinished(List<Activity> list) {
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
	}

	/**
	 * 关闭全部记下的Activity
	 */
	public void exit(Context context) {
		finishAll(pointActivityList);
		finishAll(activityList);
	}

	/**
	 * 关闭积分相关页面
	 */
	public void exitPointAct(Context context) {
		finishAll(pointActivityList);
	}

	private static void finishAll(List<Activity> list) {
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		list.clear();
	}
}
