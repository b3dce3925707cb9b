/*
 * Parses a JSON response into a message, a receive type and a flow value, read back through
 * getters. Missing keys give empty strings or 0. Text that is not JSON is logged, leaving message
 * and flow null and type 0.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveTrafficWeb {
	private String TAG = ReceiveTrafficWeb.class.getName();
	private String message;// 信息
	private int type;// 领取类型
	private String flow;// 领取流量

	public ReceiveTrafficWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			type = json.optInt("type");
			flow = json.optString("flow");
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	public String getTAG() {
		return TAG;
	}

	public int getType() {
		return type;
	}

	public String getFlow() {
		return flow;
	}

	public String getMessage() {
		return message;
	}
}
