/*
 * Carries one plan-usage result: a success flag with a message, used and total counts for calls,
 * data, SMS and MMS, string values for balance, pay type and rules, and a list of string maps.
 * Nothing is computed or checked; int fields start at 0 and object fields at null until their
 * setters run.
 */
package com.brinetor.mobile.wom.bean;

import java.util.List;
import java.util.Map;

public class MyMealInfoBean {

	private String myMealType;
	private String Msg;
	/**
	 * Each entry is a string-to-string map whose keys this class does not fix; the setter stores
	 * and the getter returns the same list reference.
	 */
	private List<Map<String, String>> flowPackageList;
	private String username;
	/**
	 * Kept as a String, so any parsing or formatting of the amount is left to whoever sets or
	 * reads it.
	 */
	private String remainMoney;
	private String voiceRule;
	/**
	 * Used and total values come in pairs (flowedMb and totalFlowMb, calledMin and totalCallMin,
	 * smsedNum and totalSmsNum, mmsedNum and totalMMSNum); nothing keeps used at or below total,
	 * and a remainder is the caller's subtraction, e.g. 800 total minus 300 used leaves 500.
	 */
	private int flowedMb;
	private String payType;
	private int totalFlowMb;
	private int calledMin;
	private String flowRule;
	private int totalCallMin;
	/**
	 * The accessors use the boolean bean form isSuccess and setSuccess, so bean introspection
	 * reports this property as success.
	 */
	private boolean isSuccess;
	private int smsedNum;
	private int totalSmsNum;
	private int totalMMSNum; 
	private int mmsedNum;
	private String wgz;
	private String wllb;
 
	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		// The field name starts with a capital, so the lowercase parameter does not shadow it and
		// the assignment needs no this.
		Msg = msg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getRemainMoney() {
		return remainMoney;
	}

	public void setRemainMoney(String remainMoney) {
		this.remainMoney = remainMoney;
	}

	public String getVoiceRule() {
		return voiceRule;
	}

	public void setVoiceRule(String voiceRule) {
		this.voiceRule = voiceRule;
	}

	public String getFlowRule() {
		return flowRule;
	}

	public void setFlowRule(String flowRule) {
		this.flowRule = flowRule;
	}

	public List<Map<String, String>> getFlowPackageList() {
		return flowPackageList;
	}

	public void setFlowPackageList(List<Map<String, String>> flowPackageList) {
		this.flowPackageList = flowPackageList;
	}

	public String getMyMealType() {
		return myMealType;
	}

	public void setMyMealType(String myMealType) {
		this.myMealType = myMealType;
	}

	public int getTotalCallMin() {
		return totalCallMin;
	}

	public void setTotalCallMin(int totalCallMin) {
		this.totalCallMin = totalCallMin;
	}

	public int getCalledMin() {
		return calledMin;
	}

	public void setCalledMin(int calledMin) {
		this.calledMin = calledMin;
	}

	public int getFlowedMb() {
		return flowedMb;
	}

	public void setFlowedMb(int flowedMb) {
		this.flowedMb = flowedMb;
	}

	public int getTotalFlowMb() {
		return totalFlowMb;
	}

	public void setTotalFlowMb(int totalFlowMb) {
		this.totalFlowMb = totalFlowMb;
	}

	public int getSmsedNum() {
		return smsedNum;
	}

	public void setSmsedNum(int smsedNum) {
		this.smsedNum = smsedNum;
	}
	
	public int getTotalSmsNum() {
		return totalSmsNum;
	}

	public void setTotalSmsNum(int totalSmsNum) {
		this.totalSmsNum = totalSmsNum;
	}
	
	public int getTotalMMSNum() {
		return totalMMSNum;
	}

	public void setTotalMMSNum(int totalMMSNum) {
		this.totalMMSNum = totalMMSNum;
	}
	

	public int getMmsedNum() {
		return mmsedNum;
	}

	public void setMmsedNum(int mmsedNum) {
		this.mmsedNum = mmsedNum;
	}
	
	public String getWgz() {
		return wgz;
	}

	public void setWgz(String wgz) {
		this.wgz = wgz;
	}

	public String getWllb() {
		return wllb;
	}

	public void setWllb(String wllb) {
		this.wllb = wllb;
	}
	
}
