/*
 * Parses the address-list reply into ManageAddress entries, together with the hasp value and the
 * base message.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.bean.ManageAddress;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageAddressResBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<ManageAddress> list;
	public int hasp;
	public String msg;
	public ManageAddressResBean(String jsonStr) {
		super(jsonStr);
		list = new ArrayList<ManageAddress>();
		msg = "";
		JSONObject json = getJson();
		msg = getMessage();
		try {
			hasp = json.optInt("hasp");
			// getJSONArray throws when dal is missing or is not an array; the catch below then
			// leaves list empty, although hasp has already been read.
			JSONArray array = json.getJSONArray("dal");
			if(array!=null){
				for(int i=0 ;i<array.length(); i++){
					ManageAddress data = new ManageAddress();
					// An element that is not an object makes getJSONObject throw, which ends the
					// loop but keeps the entries added before it; missing fields fall back to an
					// empty string or 0.
					JSONObject j =array.getJSONObject(i);
					if(j != null){
						data.name = j.optString("dn");
						data.address= j.optString("daddr");
						data.aid = j.optInt("aid");
						data.phone = j.optString("dp");
						data.dft = j.optString("dft");
						list.add(data);
					}else{
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
