/*
 * Parses a city-list response: after the base class takes the body, each cityl entry becomes a
 * CityUnit with its id, name and province id, collected in adlist next to the base message.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.mydb.CityUnit;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityResBean extends BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<CityUnit> adlist = new ArrayList<CityUnit>();
	public String msg = "";

	public CityResBean(String jsonStr) {
		super(jsonStr);
		JSONObject json=this.getJson();
		msg = this.getMessage();

		try {
			// A missing cityl array throws and is caught, which leaves adlist empty. A non-object
			// entry also throws, keeping only the cities read before it.
			JSONArray array = json.getJSONArray("cityl");
			for (int i = 0; i < array.length(); i++) {

				CityUnit data = new CityUnit();
				JSONObject j = array.getJSONObject(i);
				data.setCityid(j.optInt("ctid"));
				data.setCityname(j.optString("ctn"));
				data.setProid(j.optInt("pid"));
				adlist.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
