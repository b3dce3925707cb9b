/*
 * Collects the "name" of each object in the "bs" array of a suggestion response into a list of
 * strings.
 */
package com.brinetor.mobile.utility.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 返回联想词语
 */
public class AutoWorldResBean extends BaseResponseBean{

	private String TAG = AutoWorldResBean.class.getName();
	
	private List<String> worldList = new ArrayList<String>();
	
	
	public AutoWorldResBean(String jsonstr){
		super(jsonstr);
		try {
			// A missing "bs" array leaves the list empty without raising an error.
			JSONArray array = this.getJson().optJSONArray("bs");
			if(null != array){
				for(int i = 0 ; i < array.length() ; i++){
					// getJSONObject throws when an element is not an object. The catch then stops
					// the loop, and the names added before it are kept.
					String world = array.getJSONObject(i).optString("name");
					worldList.add(world);
				}
			}
			
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(),e);
		}
	}


	/**
	 * @return the worldList
	 */
	public List<String> getWorldList() {
		return worldList;
	}
	
}
