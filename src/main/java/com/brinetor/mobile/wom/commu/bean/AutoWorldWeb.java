/*
 * Parses a name-matching response into a success flag and a list holding the name field of each bs
 * element, with an empty string where name is absent.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoWorldWeb {
	private String TAG = AutoWorldWeb.class.getName();
	/**
	 * 返回值 {"success":true,"bs":[]}
	 */
	private boolean success = false;
	private List<String> worldList = new ArrayList<String>();

	public AutoWorldWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			success = json.optBoolean("success", false);
			JSONArray array = json.optJSONArray("bs");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					String name = temp.optString("name");
					worldList.add(name);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public List<String> getWorldList() {
		return worldList;
	}

}
