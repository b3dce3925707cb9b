/*
 * Holds a gift detail result in plain fields with getters and setters. It carries the request
 * outcome (a success flag and a message), the gift's description, name, id and point price, the
 * exchange details (obtaining way, phone, state, run number, count), an image list and a remaining
 * time. The full constructor fills every field in one step. The no-arg constructor leaves the Java
 * defaults (false, null, 0) for setters to fill in. No field is checked or converted.
 */
package com.brinetor.mobile.wom.points;

import java.util.ArrayList;
import java.util.Map;

public class GiftInfoModel {
	private boolean isSuccess;
	private String msg;
	private String ps;

	private String name;
	private String id;
	private String explain;
	private String pointPrice;

	private int num;
	private String obtainWay;
	private String phone;
	private int currentState;
	private String runNum;
	/**
	 * Each map is one image entry with string keys. This class sets no keys of its own.
	 */
	private ArrayList<Map<String, String>> imgList;
	private long remainTime;
	private String cmsg;
	
	/**
	 * The parameters are not in field order, because imgList comes before obtainWay. A caller that
	 * swaps arguments of the same type, such as the Strings, compiles but fills the wrong fields.
	 */
	public GiftInfoModel(boolean success, String msg,String ps, String name, String id,
			String explain, String pointPrice, int num,
			ArrayList<Map<String, String>> imgList, String obtainWay,
			String phone, int currentState, String runNum, long remainTime, String cmsg) {
		isSuccess = success;
		this.msg = msg;
		this.ps = ps;
		this.name = name;
		this.id = id;
		this.explain = explain;
		this.pointPrice = pointPrice;
		this.num = num;
		// Routed through the setter, which stores the caller's list itself. Later changes the
		// caller makes to that list show up here.
		setImgList(imgList);
		this.obtainWay = obtainWay;
		this.phone = phone;
		this.currentState = currentState;
		this.runNum = runNum;
		this.remainTime = remainTime;
		this.cmsg = cmsg;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Every field keeps its default until a setter runs, so getters on a fresh object return
	 * false, null or 0.
	 */
	public GiftInfoModel() {
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getPointPrice() {
		return pointPrice;
	}

	public void setPointPrice(String pointPrice) {
		this.pointPrice = pointPrice;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getObtainWay() {
		return obtainWay;
	}

	public void setObtainWay(String obtainWay) {
		this.obtainWay = obtainWay;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public String getRunNum() {
		return runNum;
	}

	public void setRunNum(String runNum) {
		this.runNum = runNum;
	}

	/**
	 * Returns the stored list itself, so the caller and this model share one instance.
	 */
	public ArrayList<Map<String, String>> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<Map<String, String>> imgList) {
		this.imgList = imgList;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public String getCmsg() {
		return cmsg;
	}

	public void setCmsg(String cmsg) {
		this.cmsg = cmsg;
	}

	
	
}
