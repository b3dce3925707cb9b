/*
 * Stand-in for the unicomcall SDK's call-handler registry (called members only). No call-handler
 * plugins are installed: the registry is empty.
 */
package com.calvetor.unicomcall.utils;

import android.content.Context;

import com.calvetor.unicomcall.api.SipProfile;

import java.util.HashMap;
import java.util.Map;

public class CallHandlerPlugin {

	public static Map<String, String> getAvailableCallHandlers(Context ctxt) {
		return new HashMap<String, String>();
	}

	public static long getAccountIdForCallHandler(Context ctxt, String packageName) {
		return SipProfile.INVALID_ID;
	}
}
