/*
 * Builds Wonderful3G items from the "btn" array of a module-list response, one per element,
 * copying text, URL and numeric fields. The resulting list is read by the list adapter. Parsing
 * stops at the first exception, which is logged, and items added before it are kept.
 */
package com.brinetor.mobile.utility.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 响应精彩3G
 */
public class Wonderful3GResBean extends BaseResponseBean{

	private List<Wonderful3G> wonderful3Gs = new ArrayList<Wonderful3G>();
	
	public Wonderful3GResBean(String jsonStr) {
		super(jsonStr);
		try {
			// The array key here is "btn", not "bs". getJSONArray throws if it is missing, which
			// leaves the list empty.
			JSONArray dataArr = this.getJson().getJSONArray("btn");
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject jo = dataArr.getJSONObject(i);
				Wonderful3G wonderful3G = new Wonderful3G();
				wonderful3G.setDesc(jo.optString("desc"));
				wonderful3G.setImg(jo.optString("img"));
				wonderful3G.setName(jo.optString("name"));
				wonderful3G.setOrder(jo.optInt("order"));
				wonderful3G.setUrl(jo.optString("url"));
				wonderful3G.setTp(jo.optInt("tp"));
				wonderful3G.setLgc(jo.optInt("lgc"));
				wonderful3G.setTurn(jo.optInt("turn"));
				// def is set only when the key exists, so items without it keep whatever default
				// Wonderful3G gives the flag.
				if (jo.has("def")) {
					wonderful3G.setDef(jo.optBoolean("def"));
				}
				getWonderful3Gs().add(wonderful3G);
			}
		} catch (Exception e) {
			Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	public List<Wonderful3G> getWonderful3Gs() {
		return wonderful3Gs;
	}

	public void setWonderful3Gs(List<Wonderful3G> wonderful3Gs) {
		this.wonderful3Gs = wonderful3Gs;
	}

}
