/*
 * String keys shared by callers for the ad banner data and system time.
 */
package com.brinetor.mobile.utils;

public class KeyUtils {
	
	public static final String ADVER_JSON = "ad_image_url";   //广告banner数据
	
	public static final String SYS_TIME = "current_system_time";   //系统时间

}
