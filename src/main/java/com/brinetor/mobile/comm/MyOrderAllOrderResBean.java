/*
 * Parses the order-list reply into MyAllOrder entries, plus hasp, tip and the base message.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.bean.MyAllOrder;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAllOrderResBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public List<MyAllOrder> orderlist;
	public int hasp;
	public String msg;
	public String tip;
	public MyOrderAllOrderResBean(String jsonStr) {
		super(jsonStr);
		orderlist = new ArrayList<MyAllOrder>();
		msg = "";
		JSONObject json = getJson();
		msg = getMessage();
		tip = json.optString("tip");
		try {
			// mol is fetched before hasp, so a missing mol leaves hasp at 0. A missing or
			// non-integer hasp throws before the loop and leaves orderlist empty. tip is read
			// outside the try, so it survives either case.
			JSONArray array = json.getJSONArray("mol");
			hasp = json.getInt("hasp");
			for (int i=0; i<array.length(); i++){
				JSONObject j = array.getJSONObject(i);
				MyAllOrder data = new MyAllOrder();
				data.oid = j.optString("oid");
				data.bn = j.optInt("bn");
				data.gn  = j.optString("gn");
				data.goia= j.optString("goia");
				data.gs = j.optString("gs");
				// optDouble yields NaN when pr or tm is missing, while missing ints give 0 and
				// missing strings give an empty string.
				data.pr  = j.optDouble("pr");
				data.st = j.optInt("st");
				data.tm = j.optDouble("tm");
				orderlist.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
