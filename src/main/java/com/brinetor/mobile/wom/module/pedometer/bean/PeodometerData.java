package com.brinetor.mobile.wom.module.pedometer.bean;

/**
 * 一段计步：st 开始时间，et 结束时间，step 步数
 */
public class PeodometerData {
	private String st;
	private String et;
	private int step;

	public PeodometerData(String st, String et, int step) {
		this.st = st;
		this.et = et;
		this.step = step;
	}

	public String getSt() {
		return st;
	}

	public String getEt() {
		return et;
	}

	public int getStep() {
		return step;
	}
}
