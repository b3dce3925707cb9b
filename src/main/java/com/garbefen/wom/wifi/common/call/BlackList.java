/*
 * Decides whether a number may be called over Wi-Fi, using a fixed white list, a fixed black list
 * and a prefix rule.
 */
package com.garbefen.wom.wifi.common.call;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlackList {

	private static final Set<String> mBlackList = new HashSet<String>();
	private static final Set<String> mWhiteList = new HashSet<String>();
	
	static {
		mBlackList.add("10086");
		mBlackList.add("114");
		mBlackList.add("12315");
		mBlackList.add("10010");
		mBlackList.add("110");
		mBlackList.add("119");
		mBlackList.add("120");
		
		mWhiteList.add("9195");
		mWhiteList.add("9196");
	}
	
	
	/**
	 * The white list wins outright, then exact black-list hits, then prefixes. So 4001234567 and
	 * 95555 are refused, while 9195 and 13800138000 pass. A null number throws from the matcher.
	 */
	public static boolean isAllowWifi(String phoneNumber) {
		boolean ret = true; // 默认通过

		// 白名单
		if (!mWhiteList.contains(phoneNumber)) {
			// 黑名单
			if (mBlackList.contains(phoneNumber)) {
				// 黑名单
				ret = false;
			} else {
				// 过滤
				// 400，10，11，12，16，19，20，30，8，9开头的普通号码
				String regex = "^(400|10|11|12|16|19|20|30|8|9)\\S*";
				Pattern pattern = Pattern.compile(regex);
				Matcher match = pattern.matcher(phoneNumber);
				boolean match1 = match.matches();
				if (match1) {
					ret = false; // 黑名单
				}
			}
		}
		
		return ret;
	}
	
	public static boolean isWhiteList(String phoneNumber) {
		return mWhiteList.contains(phoneNumber);
	}
	
}
