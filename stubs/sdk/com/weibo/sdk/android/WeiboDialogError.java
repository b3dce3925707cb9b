// Stand-in for com.weibo.sdk.android.WeiboDialogError (Sina Weibo SDK): a failure of the sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	public WeiboDialogError(String message) {
		super(message);
	}
}
