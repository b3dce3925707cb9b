/*
 * Plain data holder for one broadband speed-up status reply: a state code, a speed value, the end
 * time, the remaining and maximum speed-up time as strings, and whether a stop has been scheduled.
 */
package com.brinetor.mobile.wom.broadband;

public class BroadStateModel {
	
	/**
	 * 服务器提速状态码
	 */
	private int broadStateCode;	
	/**
	 * 提速标识
	 */
	private double speedValue;	
	/**
	 * 提速结束时间
	 */
	private String endTime;	
	/**
	 * 剩余提速时间
	 */
	private String totalRemainTime;	
	/**
	 * 最大提速时间
	 */
	private String maxSpeedTime;	
	/**
	 * 是否已预约
	 */
	private boolean isSubscribeSpeed;
	
	/**
	 * Leaves the code at 0, the speed at 0.0, the three strings null and the flag false until
	 * setters fill them.
	 */
	public BroadStateModel(){
		super();
	}
	
	/**
	 * Sets every field at once, in declaration order.
	 */
	public BroadStateModel(int broadStateCode, double speedValue,
			String endTime, String totalRemainTime, String maxSpeedTime,
			boolean isSubscribeSpeed) {
		super();
		this.broadStateCode = broadStateCode;
		this.speedValue = speedValue;
		this.endTime = endTime;
		this.totalRemainTime = totalRemainTime;
		this.maxSpeedTime = maxSpeedTime;
		this.isSubscribeSpeed = isSubscribeSpeed;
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
	/**
	 * The accessors drop the "is" prefix from the field name: isSubscribeSpeed() reads the flag
	 * and setSubscribeSpeed() writes it.
	 */
	public boolean isSubscribeSpeed() {
		return isSubscribeSpeed;
	}
	public void setSubscribeSpeed(boolean isSubscribeSpeed) {
		this.isSubscribeSpeed = isSubscribeSpeed;
	}
	
}
