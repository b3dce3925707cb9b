/*
 * Turns a hotspot response into a list of WlanPoint objects, along with the message and the
 * success flag. Each element of the "data" array is read for coordinates, name, distance ("dis")
 * and address ("ds"). When the array is missing, the list stays empty.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import com.brinetor.mobilewlan.bean.WlanPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WlanPointWeb {
	private static String TAG = WlanPointWeb.class.getName();
	/**
	 * Created once and never reassigned, so getWlanList never returns null, even after a parse
	 * failure.
	 */
	private List<WlanPoint> wlanList = new ArrayList<WlanPoint>();// 热点列表
	private String message;// 信息
	private boolean success = false;// 是否成功

	public WlanPointWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			success = json.optBoolean("success", false);
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws if an element is not an object. That JSONException ends
					// the whole loop, so points added before it are kept and the later ones are
					// lost.
					JSONObject obj = array.getJSONObject(i);
					WlanPoint point = new WlanPoint();
					// A missing "lat" or "lon" gives an empty string, which makes parseDouble
					// throw NumberFormatException; such an entry is skipped.
					try {
						point.setLatitude(Double.parseDouble(obj.optString("lat")));
						point.setLongitude(Double.parseDouble(obj.optString("lon")));
					} catch (NumberFormatException e) {
						Log.w(TAG, "skipping hotspot without valid coordinates", e);
						continue;
					}
					// These fields use optString, so a missing name, distance or address becomes
					// an empty string; only bad coordinates drop an entry.
					point.setName(obj.optString("name"));
					point.setDistance(obj.optString("dis"));
					point.setAddress(obj.optString("ds"));
					wlanList.add(point);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	public List<WlanPoint> getWlanList() {
		return wlanList;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

}
