/*
 * Defines a persisted record of per-feature click counters, one int column per feature, plus a
 * generated id and a timeUp string. Each field carries @DatabaseField, so ORMLite maps it to a
 * column named after the field, and with no @DatabaseTable annotation the table name comes from
 * the class name. The accessors only read or overwrite values; recording a click takes a get, an
 * add and a set by the caller, followed by storing the object again.
 */
package com.brinetor.mobile.wom.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * Being deprecated makes the compiler warn at each use, yet every field is still mapped for
 * persistence; the implicit no-argument constructor is what ORMLite uses to build instances when
 * reading rows.
 */
@Deprecated
public class InterestPoints {

	/**
	 * generatedId makes the database assign the key on insert; ORMLite writes that key back into
	 * this field after create, and until then it holds 0.
	 */
	@DatabaseField(generatedId = true)
	int id;
	// 首页点击次数 main
	@DatabaseField
	int mainPageHeartVal;
	// 更多设置点击次数 more
	@DatabaseField
	int moreSettingsHeartVal; 
	// 系统设置点击次数sysset
	@DatabaseField
	int sysSetHeartVal;
	// 注销或切换点击次数
	@DatabaseField
	int loginOrLogoutHeartVal;
	// 二维码点击次数
	@DatabaseField
	int codeScaningHeartVal;
	// 我的消息点击次数
	@DatabaseField
	int mailboxHeartval;
	// 推荐并赚流量点击次数
	@DatabaseField
	int shareHeartVal;
	// 套餐点击次数
	@DatabaseField
	int myMealHeartVal;
	// 套餐剩余点击次数
	@DatabaseField
	int mealRemainHeartVal;
	// 联系客服点击次数
	@DatabaseField
	int contactHeartVal;
	// 账单点击次数
	@DatabaseField
	int billInfoHeartVal;
	// 详单点击次数
	@DatabaseField
	int detialInfoHeartVal;
	// 通话分布点击次数
	@DatabaseField
	int callDayHeartVal;
	// 流量分布点击次数
	@DatabaseField
	int flowDayHeartVal;
	// 短信分布点击次数
	@DatabaseField
	int msgDayHeartVal;
	// WLAN浏览点击次数
	@DatabaseField
	int wlanHeartVal;
	// WLAN浏览—地图点击次数
	@DatabaseField
	int wlanMapHeartVal;
	// WLAN浏览—摇一摇点击次数
	@DatabaseField
	int wlanShakeHeartVal;
	// WLAN浏览-手动登录按钮
	@DatabaseField
	int wlanHandleLoginHeartval;
	// 流量控制点击次数
	@DatabaseField
	int flowControlHeartVal;
	// 流量积分点击次数
	@DatabaseField
	int flowIntegralHeartval;
	// 基础积分点击次数
	@DatabaseField
	int flowIntegralBasicHeartval;
	// 奖励积分点击次数
	@DatabaseField
	int flowIntegralRewardHeartval;
	// 近期奖励积分点击次数
	@DatabaseField
	int flowIntegralExpiryRewardHeartval;
	// 业务营业厅点击次数
	@DatabaseField
	int bussinessStoreHeartval;
	// 宽带测速点击次数
	@DatabaseField
	int broadbandSpeedHeartVal;
	// 实用工具点击次数
	@DatabaseField
	int praticalToolHeartVal;
	// 3G照片点击次数
	@DatabaseField
	int g3HeartVal;
	// 随手拍点击次数
	@DatabaseField
	int perfect3GHeartVal;
	// 附近营业厅点击次数
	@DatabaseField
	int mapHeartVal;
	// 号码归属点击次数
	@DatabaseField
	int attributionHeartVal;
	// 身体防护点击次数
	@DatabaseField
	int bodyGuardHeartVal;
	// 沃指令 /沃异常信息汇报
	@DatabaseField
	int smsCommandHeartval;
	
	/**
	 * Stored as text with no format imposed here; it is null until set, and toString then prints
	 * null.
	 */
	@DatabaseField
	String timeUp;

	/**
	 * Returns 0 for an object that has not been inserted yet.
	 */
	public int getId() {
		return id;
	}

	/**
	 * ORMLite update and delete find the row by this id, so it has to match an existing row for
	 * those calls to affect anything.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Each accessor pair from here on reads or replaces exactly one counter; no setter checks the
	 * value, so negative numbers are stored as given.
	 */
	public int getMainPageHeartVal() {
		return mainPageHeartVal;
	}

	public void setMainPageHeartVal(int mainPageHeartVal) {
		this.mainPageHeartVal = mainPageHeartVal;
	}

	public int getMoreSettingsHeartVal() {
		return moreSettingsHeartVal;
	}

	public void setMoreSettingsHeartVal(int moreSettingsHeartVal) {
		this.moreSettingsHeartVal = moreSettingsHeartVal;
	}

	public int getSysSetHeartVal() {
		return sysSetHeartVal;
	}

	public void setSysSetHeartVal(int sysSetHeartVal) {
		this.sysSetHeartVal = sysSetHeartVal;
	}

	public int getLoginOrLogoutHeartVal() {
		return loginOrLogoutHeartVal;
	}

	public void setLoginOrLogoutHeartVal(int loginOrLogoutHeartVal) {
		this.loginOrLogoutHeartVal = loginOrLogoutHeartVal;
	}

	public int getCodeScaningHeartVal() {
		return codeScaningHeartVal;
	}

	public void setCodeScaningHeartVal(int codeScaningHeartVal) {
		this.codeScaningHeartVal = codeScaningHeartVal;
	}

	public int getMailboxHeartval() {
		return mailboxHeartval;
	}

	public void setMailboxHeartval(int mailboxHeartval) {
		this.mailboxHeartval = mailboxHeartval;
	}

	public int getShareHeartVal() {
		return shareHeartVal;
	}

	public void setShareHeartVal(int shareHeartVal) {
		this.shareHeartVal = shareHeartVal;
	}

	public int getMyMealHeartVal() {
		return myMealHeartVal;
	}

	public void setMyMealHeartVal(int myMealHeartVal) {
		this.myMealHeartVal = myMealHeartVal;
	}

	public int getMealRemainHeartVal() {
		return mealRemainHeartVal;
	}

	public void setMealRemainHeartVal(int mealRemainHeartVal) {
		this.mealRemainHeartVal = mealRemainHeartVal;
	}

	public int getContactHeartVal() {
		return contactHeartVal;
	}

	public void setContactHeartVal(int contactHeartVal) {
		this.contactHeartVal = contactHeartVal;
	}

	public int getBillInfoHeartVal() {
		return billInfoHeartVal;
	}

	public void setBillInfoHeartVal(int billInfoHeartVal) {
		this.billInfoHeartVal = billInfoHeartVal;
	}

	public int getDetialInfoHeartVal() {
		return detialInfoHeartVal;
	}

	public void setDetialInfoHeartVal(int detialInfoHeartVal) {
		this.detialInfoHeartVal = detialInfoHeartVal;
	}

	public int getCallDayHeartVal() {
		return callDayHeartVal;
	}

	public void setCallDayHeartVal(int callDayHeartVal) {
		this.callDayHeartVal = callDayHeartVal;
	}

	public int getFlowDayHeartVal() {
		return flowDayHeartVal;
	}

	public void setFlowDayHeartVal(int flowDayHeartVal) {
		this.flowDayHeartVal = flowDayHeartVal;
	}

	public int getMsgDayHeartVal() {
		return msgDayHeartVal;
	}

	public void setMsgDayHeartVal(int msgDayHeartVal) {
		this.msgDayHeartVal = msgDayHeartVal;
	}

	public int getWlanHeartVal() {
		return wlanHeartVal;
	}

	public void setWlanHeartVal(int wlanHeartVal) {
		this.wlanHeartVal = wlanHeartVal;
	}

	public int getWlanMapHeartVal() {
		return wlanMapHeartVal;
	}

	public void setWlanMapHeartVal(int wlanMapHeartVal) {
		this.wlanMapHeartVal = wlanMapHeartVal;
	}

	public int getWlanShakeHeartVal() {
		return wlanShakeHeartVal;
	}

	public void setWlanShakeHeartVal(int wlanShakeHeartVal) {
		this.wlanShakeHeartVal = wlanShakeHeartVal;
	}

	public int getWlanHandleLoginHeartval() {
		return wlanHandleLoginHeartval;
	}

	public void setWlanHandleLoginHeartval(int wlanHandleLoginHeartval) {
		this.wlanHandleLoginHeartval = wlanHandleLoginHeartval;
	}

	public int getFlowControlHeartVal() {
		return flowControlHeartVal;
	}

	public void setFlowControlHeartVal(int flowControlHeartVal) {
		this.flowControlHeartVal = flowControlHeartVal;
	}

	public int getFlowIntegralHeartval() {
		return flowIntegralHeartval;
	}

	public void setFlowIntegralHeartval(int flowIntegralHeartval) {
		this.flowIntegralHeartval = flowIntegralHeartval;
	}

	public int getFlowIntegralBasicHeartval() {
		return flowIntegralBasicHeartval;
	}

	public void setFlowIntegralBasicHeartval(int flowIntegralBasicHeartval) {
		this.flowIntegralBasicHeartval = flowIntegralBasicHeartval;
	}

	public int getFlowIntegralRewardHeartval() {
		return flowIntegralRewardHeartval;
	}

	public void setFlowIntegralRewardHeartval(int flowIntegralRewardHeartval) {
		this.flowIntegralRewardHeartval = flowIntegralRewardHeartval;
	}

	public int getFlowIntegralExpiryRewardHeartval() {
		return flowIntegralExpiryRewardHeartval;
	}

	public void setFlowIntegralExpiryRewardHeartval(
			int flowIntegralExpiryRewardHeartval) {
		this.flowIntegralExpiryRewardHeartval = flowIntegralExpiryRewardHeartval;
	}

	public int getBussinessStoreHeartval() {
		return bussinessStoreHeartval;
	}

	public void setBussinessStoreHeartval(int bussinessStoreHeartval) {
		this.bussinessStoreHeartval = bussinessStoreHeartval;
	}

	public int getBroadbandSpeedHeartVal() {
		return broadbandSpeedHeartVal;
	}

	public void setBroadbandSpeedHeartVal(int broadbandSpeedHeartVal) {
		this.broadbandSpeedHeartVal = broadbandSpeedHeartVal;
	}

	public int getPraticalToolHeartVal() {
		return praticalToolHeartVal;
	}

	public void setPraticalToolHeartVal(int praticalToolHeartVal) {
		this.praticalToolHeartVal = praticalToolHeartVal;
	}

	public int getG3HeartVal() {
		return g3HeartVal;
	}

	public void setG3HeartVal(int g3HeartVal) {
		this.g3HeartVal = g3HeartVal;
	}

	public int getPerfect3GHeartVal() {
		return perfect3GHeartVal;
	}

	/**
	 * The parameter differs from the field only in the case of the g, so this plain assignment
	 * reaches the field without this; giving the parameter exactly the field's name would make the
	 * line assign the parameter to itself.
	 */
	public void setPerfect3GHeartVal(int perfect3gHeartVal) {
		perfect3GHeartVal = perfect3gHeartVal;
	}

	public int getMapHeartVal() {
		return mapHeartVal;
	}

	public void setMapHeartVal(int mapHeartVal) {
		this.mapHeartVal = mapHeartVal;
	}

	public int getAttributionHeartVal() {
		return attributionHeartVal;
	}

	public void setAttributionHeartVal(int attributionHeartVal) {
		this.attributionHeartVal = attributionHeartVal;
	}

	public int getBodyGuardHeartVal() {
		return bodyGuardHeartVal;
	}

	public void setBodyGuardHeartVal(int bodyGuardHeartVal) {
		this.bodyGuardHeartVal = bodyGuardHeartVal;
	}
	
	public int getSmsCommandHeartval() {
		return smsCommandHeartval;
	}

	public void setSmsCommandHeartval(int smsCommandHeartval) {
		this.smsCommandHeartval = smsCommandHeartval;
	}
	
	/**
	 * Returns the stored string unchanged; any parsing of it is up to the caller.
	 */
	public String getTimeUp() {
		return timeUp;
	}

	public void setTimeUp(String timeUp) {
		this.timeUp = timeUp;
	}

	/**
	 * Builds one string of every persisted field in declaration order, reading the fields
	 * directly, so a new field appears here only if it is added to this concatenation.
	 */
	@Override
	public String toString() {
		return "InterestPoints [id=" + id + ", mainPageHeartVal="
				+ mainPageHeartVal + ", moreSettingsHeartVal="
				+ moreSettingsHeartVal + ", sysSetHeartVal=" + sysSetHeartVal
				+ ", loginOrLogoutHeartVal=" + loginOrLogoutHeartVal
				+ ", codeScaningHeartVal=" + codeScaningHeartVal
				+ ", mailboxHeartval=" + mailboxHeartval + ", shareHeartVal="
				+ shareHeartVal + ", myMealHeartVal=" + myMealHeartVal
				+ ", mealRemainHeartVal=" + mealRemainHeartVal
				+ ", contactHeartVal=" + contactHeartVal + ", billInfoHeartVal="
				+ billInfoHeartVal + ", detialInfoHeartVal="
				+ detialInfoHeartVal + ", callDayHeartVal=" + callDayHeartVal
				+ ", flowDayHeartVal=" + flowDayHeartVal + ", msgDayHeartVal="
				+ msgDayHeartVal + ", wlanHeartVal=" + wlanHeartVal
				+ ", wlanMapHeartVal=" + wlanMapHeartVal
				+ ", wlanShakeHeartVal=" + wlanShakeHeartVal
				+ ", wlanHandleLoginHeartval=" + wlanHandleLoginHeartval
				+ ", flowControlHeartVal=" + flowControlHeartVal
				+ ", flowIntegralHeartval=" + flowIntegralHeartval
				+ ", flowIntegralBasicHeartval=" + flowIntegralBasicHeartval
				+ ", flowIntegralRewardHeartval="
				+ flowIntegralRewardHeartval
				+ ", flowIntegralExpiryRewardHeartval="
				+ flowIntegralExpiryRewardHeartval
				+ ", bussinessStoreHeartval=" + bussinessStoreHeartval
				+ ", broadbandSpeedHeartVal=" + broadbandSpeedHeartVal
				+ ", praticalToolHeartVal=" + praticalToolHeartVal
				+ ", g3HeartVal=" + g3HeartVal + ", perfect3GHeartVal="
				+ perfect3GHeartVal + ", mapHeartVal=" + mapHeartVal
				+ ", attributionHeartVal=" + attributionHeartVal
				+ ", bodyGuardHeartVal=" + bodyGuardHeartVal
				+ ", smsCommandHeartval=" + smsCommandHeartval
				+ ", timeUp=" + timeUp + "]";
	}
	
	
	
}
