/*
 * Parses the province-list reply into ProvinceUnit entries, each holding a province id and name,
 * along with the base message.
 */
package com.brinetor.mobile.comm;

import android.util.Log;

import com.brinetor.mobile.mydb.ProvinceUnit;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceResBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<ProvinceUnit> adlist;
	public String msg;

	public ProvinceResBean(String jsonStr) {
		super(jsonStr);
		adlist = new ArrayList<ProvinceUnit>();
		msg = "";
		JSONObject json = getJson();
		msg = getMessage();
		try {
			// getJSONArray throws when provl is missing or is not an array, which leaves adlist
			// empty. A non-object element throws inside the loop but keeps the provinces parsed
			// before it. A missing pid gives 0 and a missing pn gives an empty string.
			JSONArray array = json.getJSONArray("provl");
			if(array!=null){
				Log.i("test", "length："+array.length());
				for(int i=0 ;i<array.length(); i++){
					ProvinceUnit data = new ProvinceUnit();
					JSONObject j =array.getJSONObject(i);
					data.setProvinceid(j.optInt("pid"));
					data.setProvincename(j.optString("pn"));
					
					adlist.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
