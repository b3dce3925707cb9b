/*
 * Parses a hotspot lookup response from JSON in its constructor, reading msg, success and each
 * item of the data array into a WlanPoint. The getters only return what was parsed, and the list
 * is empty when data is absent.
 */
package com.brinetor.mobilewlan.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WlanPointWeb {
	private static String TAG=WlanPointWeb.class.getName();
	private List<WlanPoint> wlanList=new ArrayList<WlanPoint>();
	private String message;
	private boolean success=false;
	public WlanPointWeb(String jsonstr){
		try {
			JSONObject json=new JSONObject(jsonstr);
			message=json.optString("msg");
			// A missing success gives false, and a missing msg gives an empty string.
			success=json.optBoolean("success",false);
			JSONArray array=json.optJSONArray("data");
			if(array!=null){
				for(int i=0;i<array.length();i++){
					// getJSONObject throws JSONException when an array element is not an object,
					// which ends the loop.
					JSONObject obj=array.getJSONObject(i);
					WlanPoint point=new WlanPoint();
					// optString returns "" for a missing field, and parseDouble("") throws
					// NumberFormatException, which is caught below alongside JSONException.
					point.setLatitude(Double.parseDouble(obj.optString("lat")));
					point.setLongitude(Double.parseDouble(obj.optString("lon")));
					point.setName(obj.optString("name"));
					point.setDistance(obj.optString("dis"));
					point.setAddress(obj.optString("ds"));		
					wlanList.add(point);
					
				}
			}
			
		} catch (JSONException e) {
			// A parse error stops the loop but keeps what was set before it. If the third item has
			// no lat, the list holds the first two points, and message and success keep their
			// parsed values.
			Log.e(TAG, e.getLocalizedMessage(), e);		
		} catch (NumberFormatException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @return the wlanList
	 */
	public List<WlanPoint> getWlanList() {
		return wlanList;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}	
	
	
}
