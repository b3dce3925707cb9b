// Stand-in for com.weibo.sdk.android.Weibo (Sina Weibo SDK). Plain: no sign-in page can be shown,
// so authorize() reports onCancel (not signed in) on the main thread, unless a test signs in by
// putting the sign-in answer ("access_token", "expires_in") in `signIn`: then onComplete gets it.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {

	/** The sign-in answer a test supplies; null means the user does not sign in. */
	public static volatile Bundle signIn;

	private static Weibo sInstance;

	private final String mAppKey;
	private final String mRedirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		mAppKey = appKey;
		mRedirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (sInstance == null) {
			sInstance = new Weibo(appKey, redirectUrl);
		}
		return sInstance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		final Bundle answer = signIn;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer == null) {
					listener.onCancel();
				} else {
					listener.onComplete(new Bundle(answer));
				}
			}
		});
	}
}
