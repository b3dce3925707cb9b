/*
 * Parses a scratch-card response into a success flag, message, "fn" flow number, award type, id,
 * name and "pts" points. Missing keys become empty strings, 0 or false. If the text is not JSON,
 * the error is logged, strings stay null, awardType stays 0 and success stays false.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ScratchCardWeb {
	private String TAG = ScratchCardWeb.class.getName();
	private boolean success = false;// 是否成功
	private String message;// 信息
	private String flowNumber;
	private int awardType;
	private String id;
	private String name;
	private String winPoints;

	public ScratchCardWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			// The explicit false default matches the field's initial value, so a missing key and a
			// parse failure both read as not successful.
			success = json.optBoolean("success", false);
			flowNumber = json.optString("fn");
			awardType = json.optInt("type");
			id = json.optString("id");
			name = json.optString("name");
			winPoints = json.optString("pts");
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
	
	public String getFlowNumber() {
		return flowNumber;
	}

	public int getAwardType() {
		return awardType;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getWinPoints() {
		return winPoints;
	}
}
