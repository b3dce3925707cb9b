/*
 * Holds the preference keys under which each share text is stored.
 */
package com.brinetor.mobile.wom.configs;

/**
 * SP对应的键常量
 * @ClassName:MyPreferencesKeys 
 */
public class MyPreferencesKeys {
	//获取分享内容
	public static final String MAIN_SHARE_CONTENT = "mainShareContent"; //主页的分享内容
	public static final String OBTAIN_FLOW_CONTENT = "obtainFlowShareContent";
	public static final String NETWORK_RESULT_CONTENT = "netWorkResultShareContent";
	public static final String FIRST_INSTALL_CONTENT = "firstInstallShareContent";
	public static final String CALL_SOMEONE_CONTENT = "callSomeOneContent";
	public static final String NETWORK_INFO_CONTENT = "netWorkInfoShareContent";
	/**
	 * Unlike the other keys, this one is snake_case; stored values are found only under this exact
	 * string.
	 */
	public static final String ACTIVE_SHARE_CONTENT = "active_share_content";
	
	/**
	 * The private constructor stops instances, since the class holds only constants.
	 */
	private MyPreferencesKeys() {
		
	}
	
}
