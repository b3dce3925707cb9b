/*
 * Typed getters and setters over the "wom_user_shared" file of MySharedPreferences, each key with
 * a fixed default when unset. The flow-warn and tip keys are prefixed with the stored phone
 * number, so each number keeps its own value. Logging out through setIsLogin(false) also clears
 * the token. The static helpers build a new instance on every call and read through it.
 */
package com.brinetor.mobile.wom.shared;

import android.content.Context;

public class UserInfoSharedPreferences extends MySharedPreferences {

	public UserInfoSharedPreferences(Context context) {
		super(context, "wom_user_shared");
	}

	public String getPhoneNumber() {
		return getString("phoneNumber", "");
	}

	public String getPasswd() {
		return getString("passwd", "");
	}

	public String getUserName() {
		return getString("userName", "");
	}

	public String getToken() {
		return getString("token", "");
	}

	public String getUserType() {
		return getString("uType", "");
	}

	public String getSmsOrService(){
		return getString("smsOrService","");
	}
	
	public void setSmsOrService(String smsOrService){
		putString("smsOrService",smsOrService);
	}
	/**
	 * 判断用户是不是2g用户
	 * @return
	 */
	public boolean is2GUser(){
		// Only the stored value "1" counts; an unset or empty type gives false.
		String ut = getUserType();
		if("1".equals(ut)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 将用户类型转换为AhNet使用的类型
	 * @return
	 */
	public int userTypeToAhNet(){
		// Maps "1" to 2 and "2" to 3; any other value, including the empty default, gives 0.
		String ut = getUserType();
		//2g
		if("1".equals(ut)){
			return 2;
		}else if("2".equals(ut)){
			//3g
			return 3;
		}else{
			return 0;
		}		
	}
	
	public boolean isLogin() {
		return getBoolean("isLogin", false);
	}

	/**
	 * 获取用户登录时间
	 * 
	 * @return
	 */
	public long getLoginTime() {
		return getLong("loginTime", 0);
	}

	public void setPhoneNumber(String phoneNum) {
		putString("phoneNumber", phoneNum);
	}

	public void setPasswd(String passwd) {
		putString("passwd", passwd);
	}

	public void setUserName(String username) {
		putString("userName", username);
	}

	public void setToken(String token) {
		putString("token", token);
	}

	public void setUserType(String type) {
		putString("uType", type);
	}

	/**
	 * 重要：自增的命名必须是手机号+phone，用来计算需要防超的流量
	 * 
	 * @return 流量防超开关
	 */
	public int getFlowWarnSwitchState() {
		// For a stored number "123" the key is "123phone"; with no number stored it is just
		// "phone". Unset reads give 1.
		return getInt(getPhoneNumber() + "phone", 1);
	}

	/**
	 * 重要：自增的命名必须是手机号+phone，用来计算需要防超的流量
	 * 
	 * @param state 流量防超开关
	 */
	public void setFlowWarnSwitchState(int state) {
		// Writes under the current number's key, so changing the phone number first switches which
		// value is written.
		putInt(getPhoneNumber() + "phone", state);
	}

	public int getTipState() {
		// Same per-number scheme as the flow-warn switch, with the suffix "tipstate" and a default
		// of 1.
		return getInt(getPhoneNumber() + "tipstate", 1);
	}

	public void setTipState(int state) {
		putInt(getPhoneNumber() + "tipstate", state);
	}

	public void setPt(int pt) {
		putInt("pt", pt);
	}

	public int getPt() {
		// Defaults to 4 when never set.
		return getInt("pt", 4);
	}

	public void setStepState(int stepState) {
		putInt("stepState", stepState);
	}

	public int getstepState() {
		return getInt("stepState", 0);
	}

	public void setToPlace(String toPlace) {
		putString("toPlace", toPlace);
	}

	public String getToPlace() {
		return getString("toPlace", "");
	}

	public void setPc(String pc) {
		putString("pc", pc);
	}

	public String getPc() {
		return getString("pc", "");
	}

	public void setIsLogin(boolean isLogin) {
		putBoolean("isLogin", isLogin);

		// 如果退出登录，将清除token
		if (!isLogin) {
			// Only logging out touches the token; logging in leaves whatever token is stored.
			setToken("");
		}
	}

	public void setLoginTime(long time) {
		putLong("loginTime", time);
	}

	public void setIsLoginOut(boolean isLogout) {
		putBoolean("isLogout", isLogout);
	}

	public boolean isLoginOut() {
		return getBoolean("isLogout", false);
	}

	/**
	 * 是否记录密码
	 * 
	 * @return
	 */
	@Deprecated
	public boolean isRememberedPassword() {
		return getBoolean("isRemenbered", true);
	}

	/**
	 * 设置是否记录密码
	 * 
	 * @param isRemember
	 */
	@Deprecated
	public void setRememberedPassword(boolean isRemember) {

		putBoolean("isRemenber", isRemember);
	}

	/**
	 * 是否自动登录
	 * 
	 * @return
	 */
	public boolean isAutoLogin() {
		// Defaults to true, so auto login is on until it is explicitly turned off.
		return getBoolean("isAutoLogin", true);
	}

	/**
	 * 设置自动登录
	 * 
	 */
	public void setIsAutoLogin(boolean bool) {

		putBoolean("isAutoLogin", bool);
	}

	/**
	 * 获取浮窗开关  true打开 false关闭
	 * 
	 * @return
	 */
	public boolean getFloatBallSwitchState() {
		// Defaults to true, meaning the float ball is on when never set.
		return getBoolean("floatballstate", true);
	}

	/**
	 * 设置浮窗开关  true打开 false关闭
	 * 
	 * @param state
	 */
	public void setFloatBallSwitchState(boolean state) {
		putBoolean("floatballstate", state);
	}
	
	 
	public void setPushTags(String tags){
		 putString("tags", tags);
	}
	
	public String getPushTags() {
		return getString("tags", "");
	}
	
	public static boolean isLogin(Context mContext) {
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				mContext);
		return userInfo.isLogin();
	}

	public static String getPhoneNumber(Context mContext) {
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				mContext);
		// Unlike the instance getter, this returns the number only while logged in, and ""
		// otherwise.
		if (userInfo.isLogin()) {
			return userInfo.getPhoneNumber();
		}

		return "";
	}
	
	public static String getPc(Context context) {
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				context);
		return userInfo.getPc();
	}
}
