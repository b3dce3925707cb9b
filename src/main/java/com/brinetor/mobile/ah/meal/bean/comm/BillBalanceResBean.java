/*
 * Parses a balance reply. The base constructor receives the raw string and getJson returns the
 * parsed object, from which five values are copied once and afterwards only read through getters.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

public class BillBalanceResBean extends BaseResponseBean{
	public BillBalanceResBean(String json) {
		super(json);
		JSONObject o = getJson();
		rt = o.optString("rt");
		over = o.optString("over");
		// optDouble yields NaN when fze is absent or not numeric, so code that formats the total
		// must expect NaN rather than 0.
		fze = o.optDouble("fze");
		owe = o.optString("owe");
		rato = o.optInt("rato");
	}
	/**返回码*/
	private String rt;
	/**说明*/
	private String over;
	/**总金额*/
	private double fze;
	/**欠费*/
	private String owe;
	/**返回数据个数*/
	private int rato;
	public String getRt() {
		return rt;
	}
	public String getOver() {
		return over;
	}
	public double getFze() {
		return fze;
	}
	public String getOwe() {
		return owe;
	}
	public int getRato() {
		return rato;
	}
}
