/*
 * Parses the top call reply. The base class parses the string, the constructor copies "sm" into
 * state and "sp" into sp, and each "data" element becomes a CallTopBean with number, minutes and
 * share. The no-argument constructor leaves state and sp null and the list empty.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import android.util.Log;

import com.brinetor.mobile.ah.meal.bean.CallTopBean;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopResBean extends BaseResponseBean{

	public TopResBean(String json) {
		super(json);
		try{
			JSONObject json2 = getJson();
			state = json2.optString("sm");
			sp = json2.optString("sp");
			JSONArray arrays  =json2.optJSONArray("data");
			if(arrays != null){
				JSONObject obj;
				CallTopBean bean;
				for(int i=0;i<arrays.length();i++){
					// A non-object element throws and ends the loop at the catch, keeping the rows
					// already added.
					obj=arrays.getJSONObject(i);
					bean=new CallTopBean();
					bean.mnum=obj.optString("mnum");
					bean.time=obj.optInt("time");
					bean.top=obj.optString("top");
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
		}
	}
	public TopResBean() {
	}
	public String state;
	public String sp;
	/**
	 * The initializer runs after super(json) and before the constructor body, even though it is
	 * declared below, so list is ready when parsing adds to it.
	 */
	public List<CallTopBean> list = new ArrayList<CallTopBean>();

}
