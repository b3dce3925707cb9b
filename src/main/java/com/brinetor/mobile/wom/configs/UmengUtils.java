/*
 * Wraps the Umeng analytics agent with lifecycle hooks, named events for login results and
 * detail-list failures, and error reporting. Each public report method maps to one fixed event ID
 * and goes through a private reportEvent overload. That overload sends only when the compile-time
 * flag UMENG_REPORT_EVENT is true. onResume and onPause forward straight to the agent, so callers
 * pair them with their own lifecycle callbacks.
 */
package com.brinetor.mobile.wom.configs;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;

/**
 * 友盟统计相关方法 1.设置debug模式 2.统计分析相关方法 setDebugMode,onPause,onResume
 */
public final class UmengUtils {
	/* 是否上报事件 */
	private static final boolean UMENG_REPORT_EVENT = true;

	/* 友盟统计相关参数 */
	private static final String EVENT_ID_LOGIN_SUCCESS = "login_success";
	/**
	 * Each string is the event ID the agent sends. Changing one records later events under the new
	 * ID, apart from counts kept under the old one.
	 */
	private static final String EVENT_ID_LOGIN_FAILED = "login_failed";
	private static final String EVENT_ID_GET_DETAILLIST_CALL_FAILED = "get_detaillist_call_failed";
	private static final String EVENT_ID_GET_DETAILLIST_FLOW_FAILED = "get_detaillist_flow_failed";
	private static final String EVENT_ID_GET_DETAILLIST_SMS_FAILED = "get_detaillist_sms_failed";
	private static final String EVENT_ID_3G_TESTSERVICE_ERROR = "3g_testservice_error";

	/* 是否上报不可预见异常 */
	private static final boolean UMENG_REPORT_LOG_E = true;

	/**
	 * Umeng SDK setDebugMode
	 * 
	 * @param mode
	 */
	public static void setDebugMode(boolean mode) {
		// Sets both the SDK's own log switch and the agent's debug mode, so a single call turns
		// Umeng logging on or off together.
		Log.LOG = mode;
		MobclickAgent.setDebugMode(mode);
	}

	/***************************************************
	 * Umeng 统计分析相关
	 ***************************************************/
	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	/**
	 * This is the only event sent without a label; the other report methods pass on a label
	 * supplied by the caller.
	 */
	public static void reportEventLoginSuccess(Context context) {
		UmengUtils.reportEvent(context, EVENT_ID_LOGIN_SUCCESS);
	}

	public static void reportEventLoginFailed(Context context, String label) {
		UmengUtils.reportEvent(context, EVENT_ID_LOGIN_FAILED, label);
	}

	public static void reportEventGetDetailListCallFailed(Context context,
			String label) {
		UmengUtils.reportEvent(context, EVENT_ID_GET_DETAILLIST_CALL_FAILED,
				label);
	}

	public static void reportEventGetDetailListFlowFailed(Context context,
			String label) {
		UmengUtils.reportEvent(context, EVENT_ID_GET_DETAILLIST_FLOW_FAILED,
				label);
	}

	public static void reportEventGetDetailListSmsFailed(Context context,
			String label) {
		UmengUtils.reportEvent(context, EVENT_ID_GET_DETAILLIST_SMS_FAILED,
				label);
	}

	public static void reportEvent3GTestServiceError(Context context,
			String label) {
		UmengUtils.reportEvent(context, EVENT_ID_3G_TESTSERVICE_ERROR, label);
	}

	/**
	 * 插入事件ID到友盟服务器存储<字符串>
	 * 
	 * @param id
	 *            事件ID
	 * @param label
	 *            标签属性<字符串>
	 */
	private static void reportEvent(Context context, String id, String label) {
		// UMENG_REPORT_EVENT is a constant, so setting it to false silences both overloads, and
		// with them every event method here.
		if (UMENG_REPORT_EVENT) {
			MobclickAgent.onEvent(context, id, label);
		}
	}

	/**
	 * 插入事件ID到友盟服务器存储
	 * 
	 * @param id
	 *            事件ID
	 */
	private static void reportEvent(Context context, String id) {
		if (UMENG_REPORT_EVENT) {
			MobclickAgent.onEvent(context, id);
		}
	}

	/**
	 * 捕获程序崩溃日志(无法预见的错误)
	 * 
	 * @param context
	 *            上下文对象
	 * @param e
	 *            捕获的异常log
	 */
	public static void reportLogE(Context context, String e) {
		// Gated by its own flag, UMENG_REPORT_LOG_E, so error reports can be switched off apart
		// from events.
		if (UMENG_REPORT_LOG_E) {
			MobclickAgent.reportError(context, e);
		}
	}
}
