package com.brinetor.mobile.wom.tools;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 旧包名下的配置工具，实现见 {@link com.brinetor.mobile.wom.shared.SharedPreferencesUtil}；
 * 另保存新浪微博的授权
 */
public class SharedPreferencesUtil extends com.brinetor.mobile.wom.shared.SharedPreferencesUtil {

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		putString(context, "sina_token", token.getToken());
		putLong(context, "sina_expiresTime", token.getExpiresTime());
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(getString(context, "sina_token", ""));
		token.setExpiresTime(getLong(context, "sina_expiresTime", 0));
		return token;
	}
}
