// Stand-in for com.tencent.weibo.sdk.android.component.sso.AuthHelper (Tencent Weibo SDK). Plain: no
// sign-in page can be shown, so auth() reports onAuthFail on the main thread, unless a test signs in
// by putting a token in `signIn`: then onAuthPassed gets it.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthHelper {

	/** The sign-in a test supplies; null means the user does not sign in. */
	public static volatile WeiboToken signIn;

	private static OnAuthListener sListener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener listener) {
		sListener = listener;
	}

	public static void unregister(Context context) {
		sListener = null;
	}

	public static boolean auth(Context context, String extra) {
		final OnAuthListener listener = sListener;
		final WeiboToken answer = signIn;
		if (listener == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer == null) {
					listener.onAuthFail(-1, "not signed in");
				} else {
					listener.onAuthPassed("", answer);
				}
			}
		});
		return true;
	}
}
