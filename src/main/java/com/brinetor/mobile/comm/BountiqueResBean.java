/*
 * Turns a goods-list response into Goods objects, together with the hasp value and the message
 * from the base class. The constructor reads the gds array and maps each entry's short keys onto
 * Goods fields, appending them in response order.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.bean.Goods;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BountiqueResBean extends BaseResponseBean implements Serializable {
	private static final long serialVersionUID 	 = 1L;
	public List<Goods> goodslist = new ArrayList<Goods>();
	public String msg = "";
	public int hasp;

	public BountiqueResBean(String jsonStr) {
		super(jsonStr);
		msg = this.getMessage();
		JSONObject json = this.getJson();

		// getJSONArray throws if gds is missing or is not an array. The catch then leaves
		// goodslist empty and hasp at 0, because hasp is only read after this line.
		try {
			JSONArray array = json.getJSONArray("gds");
			hasp = json.optInt("hasp");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					Goods data = new Goods();
					JSONObject j = array.getJSONObject(i);
					if (j == null) {
						break;
					}
					data.id = j.optInt("gid");
					data.goodsname = j.optString("gn");
					data.img = j.optString("glia");
					data.time = j.optInt("isrt");
					data.countdown = j.optString("rt");
					data.num = j.optInt("issn");
					data.nums = j.optInt("sn");
					data.oprice = j.optDouble("pr");
					data.price = j.optDouble("sapr");
					// Unlike the opt calls above, getString throws when intro is missing. The
					// catch then stops the loop, so only goods added before that entry are kept.
					data.goodsintro=j.getString("intro");
					goodslist.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
