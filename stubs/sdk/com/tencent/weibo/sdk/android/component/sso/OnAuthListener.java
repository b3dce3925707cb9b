// Stand-in for com.tencent.weibo.sdk.android.component.sso.OnAuthListener (Tencent Weibo SDK): how a
// sign-in ends.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

	void onAuthPassed(String name, WeiboToken token);

	void onAuthFail(int result, String err);

	void onWeiBoNotInstalled();

	void onWeiboVersionMisMatch();
}
