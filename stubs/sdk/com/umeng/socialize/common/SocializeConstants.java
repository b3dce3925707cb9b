// Stand-in for com.umeng.socialize.common.SocializeConstants (Umeng social SDK): the app key setting.
package com.umeng.socialize.common;

public class SocializeConstants {

	public static String APPKEY = "";
}
