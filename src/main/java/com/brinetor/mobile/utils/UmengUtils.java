/*
 * Wraps the analytics agent with session hooks, fixed event ids for login and detail-list
 * failures, and error reports. Each named report method forwards through reportEvent only while
 * UMENG_REPORT_EVENT is true, and reportLogE is gated by UMENG_REPORT_LOG_E. Changing either
 * constant silences that category without touching callers.
 */
package com.brinetor.mobile.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 描述：友盟工具类
 */
public final class UmengUtils {
	/**
	 * Compile-time switch for the named event methods only; the public reportEvent overloads do
	 * not check it.
	 */
	private static final boolean UMENG_REPORT_EVENT = true;
	
	private static final String EVENT_ID_LOGIN_SUCCESS = "login_success";
	private static final String EVENT_ID_LOGIN_FAILED = "login_failed";
	private static final String EVENT_ID_GET_DETAILLIST_CALL_FAILED = "get_detaillist_call_failed";
	private static final String EVENT_ID_GET_DETAILLIST_FLOW_FAILED = "get_detaillist_flow_failed";
	private static final String EVENT_ID_GET_DETAILLIST_SMS_FAILED = "get_detaillist_sms_failed";
	private static final String EVENT_ID_3G_TESTSERVICE_ERROR = "3g_testservice_error";

	/**
	 * Gates reportLogE alone.
	 */
	private static final boolean UMENG_REPORT_LOG_E = true;
	
	public static void setDebugMode(boolean enabled) {
		MobclickAgent.setDebugMode(enabled);
	}
	
	/**
	 * Pairs with onResume; calling both from an activity's lifecycle lets the agent measure
	 * session time.
	 */
	public static void onPause(Context ctx) {
		MobclickAgent.onPause(ctx);
	}
	
	public static void onResume(Context ctx) {
		MobclickAgent.onResume(ctx);
	}
	
	public static void reportEventLoginSuccess(Context ctx) {
		if(UmengUtils.UMENG_REPORT_EVENT) {
			reportEvent(ctx, EVENT_ID_LOGIN_SUCCESS);
		}
	}
	
	public static void reportEventLoginFailed(Context ctx, String failedReason) {
		if(UmengUtils.UMENG_REPORT_EVENT) {
			reportEvent(ctx, EVENT_ID_LOGIN_FAILED, failedReason);
		}
	}
	
	public static void reportEventGetDetailListCallFailed(Context ctx, String failedReason) {
		if(UmengUtils.UMENG_REPORT_EVENT) {
			reportEvent(ctx, EVENT_ID_GET_DETAILLIST_CALL_FAILED, failedReason);
		}
	}
	
	public static void reportEventGetDetailListFlowFailed(Context ctx, String failedReason) {
		if(UmengUtils.UMENG_REPORT_EVENT) {
			reportEvent(ctx, EVENT_ID_GET_DETAILLIST_FLOW_FAILED, failedReason);
		}
	}
	
	public static void reportEventGetDetailListSmsFailed(Context ctx, String failedReason) {
		if(UmengUtils.UMENG_REPORT_EVENT) {
			reportEvent(ctx, EVENT_ID_GET_DETAILLIST_SMS_FAILED, failedReason);
		}
	}
	
	public static void reportEvent3GTestServiceError(Context ctx, String errorMsg) {
		if(UmengUtils.UMENG_REPORT_EVENT) {
			reportEvent(ctx, EVENT_ID_3G_TESTSERVICE_ERROR, errorMsg);
		}
	}
	
	/**
	 * The label carries the failure reason, so one event id can group several distinct causes.
	 */
	public static void reportEvent(Context ctx, String id, String label) {
		MobclickAgent.onEvent(ctx, id, label);
	}
	
	public static void reportEvent(Context ctx, String id) {
		MobclickAgent.onEvent(ctx, id);
	}
	
	/**
	 * Sends the text as an error report rather than as a counted event.
	 */
	public static void reportLogE(Context ctx, String errorInfo) {
		if(UmengUtils.UMENG_REPORT_LOG_E) {
			MobclickAgent.reportError(ctx, errorInfo);
		}
	}
}
