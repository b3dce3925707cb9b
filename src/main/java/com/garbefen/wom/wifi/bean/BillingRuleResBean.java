/*
 * Parses a billing-rule reply: the base class takes the JSON text, and the constructor copies four
 * fields into read-only getters.
 */
package com.garbefen.wom.wifi.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

public class BillingRuleResBean  extends BaseResponseBean{

	private String rule;
	private String tips;
	private int fver;
	private int mealOpen;
		
	
	public BillingRuleResBean(String jsonStr) {
		  super(jsonStr);
		  JSONObject obj = getJson();
		  // The opt readers never throw on a missing key: absent strings become "", absent ints
		  // become 0.
		  rule = obj.optString("rule");
		  tips = obj.optString("tips");
		  fver  = obj.optInt("fver");
		  mealOpen = obj.optInt("mealOpen");
		
	}


	public String getRule() {
		return rule;
	}


	public String getTips() {
		return tips;
	}


	public int getFver() {
		return fver;
	}


	public int getMealOpen() {
		return mealOpen;
	}
	
	
}
