/*
 * Reads a plan-upgrade response from top-level keys of the base class's JSON: whether the user has
 * joined, the plan name, and three month counts. Setters let callers overwrite the parsed values
 * afterwards.
 */
package com.brinetor.mobile.utility.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

public class UpgradePlanResBean extends BaseResponseBean {

	private boolean isJoin;
	private String planName;
	private int month;
	private int needMonth;
	private int totalMonth;

	public UpgradePlanResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = this.getJson();
			// The opt getters fill in defaults for missing or mistyped keys: false for the flag,
			// an empty string for the name, and 0 for each month count.
			this.isJoin = json.optBoolean("join");
			this.planName = json.optString("tname");
			this.month = json.optInt("mon");
			this.needMonth = json.optInt("nmon");
			this.totalMonth = json.optInt("tmon");
		} catch (Exception e) {
			Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	public boolean isJoin() {
		return isJoin;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getNeedMonth() {
		return needMonth;
	}

	public void setNeedMonth(int needMonth) {
		this.needMonth = needMonth;
	}

	public int getTotalMonth() {
		return totalMonth;
	}

	public void setTotalMonth(int totalMonth) {
		this.totalMonth = totalMonth;
	}
}
