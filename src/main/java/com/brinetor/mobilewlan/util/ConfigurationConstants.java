package com.brinetor.mobilewlan.util;

/**
 * 系统使用的常量
 */
public class ConfigurationConstants {
	//联通认证的SSID
	public static final String CHINAUNICOM_SSID="ChinaUnicom";
	//联通wifi字符编码 
	public static final String CHARACTER_ENCODING="utf-8";
	//SharedPreferences
	public static final String SHARED_PREFERENCES="wom"; 
}
