package com.brinetor.mobile.wlan.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobilewlan.bean.WlanPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WlanHotResBean extends BaseResponseBean {

	private List<WlanPoint> wlanList = new ArrayList<WlanPoint>();

	public WlanHotResBean(String jsonStr) {
		super(jsonStr);
		try {
			// A missing or non-array "data" field yields an empty list rather than an error.
			JSONArray array = getJson().optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					WlanPoint point = new WlanPoint();
					// optString returns "" for a missing coordinate, and parsing that throws
					// NumberFormatException, which the NumberFormatException catch below handles.
					point.setLatitude(Double.parseDouble(obj.optString("lat")));
					point.setLongitude(Double.parseDouble(obj.optString("lon")));
					point.setName(obj.optString("name"));
					point.setDistance(obj.optString("dis"));
					point.setAddress(obj.optString("ds"));
					getWlanList().add(point);
				}
			}
		} catch (JSONException e) {
			// A JSON error stops the loop, keeping only the points parsed before the bad entry.
			Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
		} catch (NumberFormatException e) {
			// A bad coordinate likewise stops the loop, keeping the points parsed before it.
			Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	public List<WlanPoint> getWlanList() {
		return wlanList;
	}

	public void setWlanList(List<WlanPoint> wlanList) {
		this.wlanList = wlanList;
	}
}
