package com.brinetor.mobile.wom.bean.comm;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 服务器响应的基类：解析success、msg，并保留整个JSON供子类读取。
 * 响应为空或不是JSON时得到一个空JSON(success为false)。
 */
public class BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;
	private transient JSONObject json;

	public BaseResponseBean() {
		json = new JSONObject();
	}

	public BaseResponseBean(String response) {
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			Log.e("BaseResponseBean", "not a json response: " + response);
			json = new JSONObject();
		}
		success = json.optBoolean("success");
		message = json.optString("msg");
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getJson() {
		if (json == null) {
			json = new JSONObject();
		}
		return json;
	}
}
