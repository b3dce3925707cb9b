/*
 * Reads a gift-exchange result from the parsed JSON, mapping short keys to fields: pts to
 * winPoints, nowpts to nowPoints, nownum to nowNum. Absent keys give empty strings, or 0 for type.
 * Any exception is logged, and the fields not yet read stay null.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

/**
 * 兑换礼品返回Bean
 * 
 */
public class ExchangeGiftResBean extends BaseResponseBean {
	
	public String fn;
	public int type;
	public String id;
	public String name;
	public String winPoints;
	public String nowPoints;
	public String nowNum;
	
	public ExchangeGiftResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = super.getJson();
			
			fn = json.optString("fn");
			type = json.optInt("type");
			id = json.optString("id");
			name = json.optString("name");
			winPoints = json.optString("pts");
			nowPoints = json.optString("nowpts");
			nowNum = json.optString("nownum");
		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

}
