package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 面额列表："list" 为面额，"mo" 为本机余额，"tip" 为温馨提示，"ftip" 为不能充值时的提示
 */
public class MoneyListResBean extends BaseResponseBean {

	private List<Money> moneys = new ArrayList<Money>();
	private String mo;
	private String tip;
	public String ftip;

	public MoneyListResBean(String jsonStr) {
		super(jsonStr);
		JSONObject json = getJson();
		mo = json.optString("mo");
		tip = json.optString("tip");
		ftip = json.optString("ftip");
		JSONArray array = json.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.optJSONObject(i);
				if (j == null)
					break;
				moneys.add(new Money(j.optString("rid"), j.optString("rm"), j.optString("dc"),
						j.optString("in"), j.optInt("sl"), j.optInt("sd"), j.optInt("sp")));
			}
		}
	}

	public List<Money> getMoneys() {
		return moneys;
	}

	public String getMo() {
		return mo;
	}

	public String getTip() {
		return tip;
	}
}
