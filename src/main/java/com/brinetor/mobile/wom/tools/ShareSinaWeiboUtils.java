/*
 * Starts a Weibo OAuth authorization from the given context after a connectivity check. When
 * authorization completes, the token and expiry from the returned bundle form an
 * Oauth2AccessToken, which is saved and announced only if its session is valid. A dialog error and
 * a cancellation each show a toast, while an SDK exception is only logged.
 */
package com.brinetor.mobile.wom.tools;

import android.content.Context;
import android.os.Bundle;

import com.brinetor.mobile.util.log.MLog;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public class ShareSinaWeiboUtils {

	public static final String TAG = "sinasdk";

	private static final String APPKEY = "YOUR_APP_KEY";// 申请的APP_KEY
	private static final String REDIRECT_URL = "http://203.0.113.1:8082";// 回调页
	
	public static void auth(final Context context) {
		
		if (GetSystemInfo.getNetWorkType(context) == 0) {
			ToastFactory.getToast(context, "网络连接失败，请稍后重试!", true).show();
			return;
		}
		
		// The SDK instance is obtained from the two constants above on every call.
		Weibo mWeibo = Weibo.getInstance(APPKEY, REDIRECT_URL);

		mWeibo.authorize(context, new WeiboAuthListener() {
			@Override
			public void onWeiboException(WeiboException exception) {
				MLog.d(TAG, exception.getMessage());
			}

			@Override
			public void onError(WeiboDialogError error) {
				ToastFactory.getToast(context, "授权出错，请稍后重试", true).show();
			}

			@Override
			public void onComplete(Bundle values) {
				// 从 Bundle 中解析 Token
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
				// An invalid session is neither saved nor reported to the user.
				if (accessToken.isSessionValid()) {
					// 保存 Token 到 SharedPreferences
					SharedPreferencesUtil.keepAccessToken(context, accessToken);
					ToastFactory.getToast(context, "认证成功", true).show();
				}
			}

			@Override
			public void onCancel() {
				ToastFactory.getToast(context, "授权取消", true).show();
			}
		});
	}
}
