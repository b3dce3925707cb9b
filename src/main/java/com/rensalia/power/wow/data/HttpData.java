/*
 * Holds summary results of an HTTP test run: the number of tests, the minimum, maximum and average
 * response delays as ints, and download speeds and success percentages as doubles. Every field
 * starts at 0 and the setters store values unchanged.
 */
package com.rensalia.power.wow.data;

/**
 * http测试结果类
 *          
 */
public class HttpData {
	/**
	 * 测试次数
	 */
	private int testNum;
	/**
	 * 最大响应时延，瞬时值
	 */
	private int maxResponseTime;
	/**
	 * 最小响应时延，瞬时值
	 */
	private int minesponseTime;
	/**
	 * 平均响应时延
	 */
	private int avgResponseTime;
	/**
	 * 响应成功百分比
	 */
	private double responsePercentage;

	/**
	 * 最大下载速率平均值，瞬时值
	 */
	private double maxDownSpeed;
	/**
	 * 最小下载速率平均值，瞬时值
	 */
	private double minDownSpeed;
	/**
	 * 平均下载速率平均值
	 */
	private double avgDownSpeed;
	/**
	 * 下载成功百分比
	 */
	private double downPercentage;

	public int getTestNum() {
		return testNum;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public int getMaxResponseTime() {
		return maxResponseTime;
	}

	public void setMaxResponseTime(int maxResponseTime) {
		this.maxResponseTime = maxResponseTime;
	}

	/**
	 * The accessor names follow the field minesponseTime, so callers must use getMinesponseTime
	 * and setMinesponseTime.
	 */
	public int getMinesponseTime() {
		return minesponseTime;
	}

	public void setMinesponseTime(int minesponseTime) {
		this.minesponseTime = minesponseTime;
	}

	public int getAvgResponseTime() {
		return avgResponseTime;
	}

	/**
	 * The average is stored as given, not computed from the min and max.
	 */
	public void setAvgResponseTime(int avgResponseTime) {
		this.avgResponseTime = avgResponseTime;
	}

	public double getResponsePercentage() {
		return responsePercentage;
	}

	/**
	 * Percentages are stored as given and no range is enforced, so the scale, 0 to 1 or 0 to 100,
	 * is whatever the caller supplies.
	 */
	public void setResponsePercentage(double responsePercentage) {
		this.responsePercentage = responsePercentage;
	}

	public double getMaxDownSpeed() {
		return maxDownSpeed;
	}

	public void setMaxDownSpeed(double maxDownSpeed) {
		this.maxDownSpeed = maxDownSpeed;
	}

	public double getMinDownSpeed() {
		return minDownSpeed;
	}

	public void setMinDownSpeed(double minDownSpeed) {
		this.minDownSpeed = minDownSpeed;
	}

	public double getAvgDownSpeed() {
		return avgDownSpeed;
	}

	public void setAvgDownSpeed(double avgDownSpeed) {
		this.avgDownSpeed = avgDownSpeed;
	}

	public double getDownPercentage() {
		return downPercentage;
	}

	public void setDownPercentage(double downPercentage) {
		this.downPercentage = downPercentage;
	}
}
