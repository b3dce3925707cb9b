/*
 * Parses a county-list response: each conl entry becomes a CountyUnit carrying the city id, county
 * id, county name and the pc value, collected in conlist next to the base message.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.mydb.CountyUnit;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountyResBean extends BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<CountyUnit> conlist = new ArrayList<CountyUnit>();
	public String msg = "";

	public CountyResBean(String jsonStr) {
		super(jsonStr);
		JSONObject json=this.getJson();
		msg = this.getMessage();

		try {
			// A missing conl array throws and is caught, leaving conlist empty. A non-object entry
			// also throws, keeping only the counties read before it.
			JSONArray array = json.getJSONArray("conl");
			for (int i = 0; i < array.length(); i++) {

				
				JSONObject j = array.getJSONObject(i);
				CountyUnit data = new CountyUnit();
				data.setCitid(j.optInt("ctid"));
				data.setCountyid(j.optInt("conid"));
				data.setCountyname(j.optString("conn"));
				data.setMail(j.optString("pc"));
				conlist.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
