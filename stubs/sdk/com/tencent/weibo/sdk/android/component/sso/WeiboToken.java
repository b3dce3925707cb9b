// Stand-in for com.tencent.weibo.sdk.android.component.sso.WeiboToken (Tencent Weibo SDK): a sign-in.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

	public String accessToken;
	public long expiresIn;
	public String openID;
	public String refreshToken;
}
