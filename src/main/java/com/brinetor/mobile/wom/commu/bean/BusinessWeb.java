package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BusinessWeb {
	private String TAG = BusinessWeb.class.getName();
	/**
	 * 返回值 {"success":true,"bs":[{"id":"1","name":"营业厅","lonlat":"经度,纬度"}]}
	 */
	private boolean success = false;
	private List<Business> businessList = new ArrayList<Business>();

	public BusinessWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			success = json.optBoolean("success", false);
			JSONArray array = json.optJSONArray("bs");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					Business business = new Business();
					business.id = temp.optString("id");
					business.name = temp.optString("name");
					String[] lonlat = temp.optString("lonlat").split(",");
					if (lonlat.length == 2) {
						business.longitude = Double.parseDouble(lonlat[0]);
						business.latitude = Double.parseDouble(lonlat[1]);
					}
					businessList.add(business);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		} catch (NumberFormatException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public List<Business> getBusinessList() {
		return businessList;
	}

	/**
	 * 一个营业厅
	 */
	public static class Business {
		private String id;
		private String name;
		private double longitude;
		private double latitude;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public double getLongitude() {
			return longitude;
		}

		public double getLatitude() {
			return latitude;
		}
	}
}
