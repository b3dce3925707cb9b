// Stand-in for com.weibo.sdk.android.WeiboException (Sina Weibo SDK): an API failure.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
