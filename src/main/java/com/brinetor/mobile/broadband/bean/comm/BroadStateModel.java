package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

/**
 * 宽带提速状态：服务器状态响应(tr, has, eot, mtr, re, isr)，字段同 wom.broadband.BroadStateModel
 */
public class BroadStateModel extends BaseResponseBean {
	private static final long serialVersionUID = 1L;

	private int broadStateCode;
	private double speedValue;
	private String endTime;
	private String totalRemainTime;
	private String maxSpeedTime;
	private boolean isSubscribeSpeed;

	public BroadStateModel() {
		super();
	}

	public BroadStateModel(String response) {
		super(response);
		totalRemainTime = getJson().optString("tr").split("#")[0];
		broadStateCode = getJson().optInt("has");
		endTime = getJson().optString("eot");
		if (endTime.length() > 3) {
			endTime = endTime.substring(0, endTime.length() - 3);
		}
		maxSpeedTime = getJson().optString("mtr").split("#")[0];
		speedValue = StringUtils.String2Double(getJson().optString("re").split("#")[0]);
		isSubscribeSpeed = "1".equals(getJson().optString("isr"));
	}

	public int getBroadStateCode() {
		return broadStateCode;
	}

	public void setBroadStateCode(int broadStateCode) {
		this.broadStateCode = broadStateCode;
	}

	public double getSpeedValue() {
		return speedValue;
	}

	public void setSpeedValue(double speedValue) {
		this.speedValue = speedValue;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTotalRemainTime() {
		return totalRemainTime;
	}

	public void setTotalRemainTime(String totalRemainTime) {
		this.totalRemainTime = totalRemainTime;
	}

	public String getMaxSpeedTime() {
		return maxSpeedTime;
	}

	public void setMaxSpeedTime(String maxSpeedTime) {
		this.maxSpeedTime = maxSpeedTime;
	}

	public boolean isSubscribeSpeed() {
		return isSubscribeSpeed;
	}

	public void setSubscribeSpeed(boolean isSubscribeSpeed) {
		this.isSubscribeSpeed = isSubscribeSpeed;
	}
}
