package com.brinetor.mobile.wom.tools;

import android.content.Context;

import com.brinetor.mobile.util.log.MLog;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

public class ShareTXweiboUtils {

	public static final String TAG = "txsdk";

	private static final long APPID = 801000000L;// 申请的APP_KEY
	private static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * 腾讯微博授权，成功后把 token 存到 SDK 的配置中（ACCESS_TOKEN 等），分享时读取
	 */
	public static void auth(final Context context) {

		if (GetSystemInfo.getNetWorkType(context) == 0) {
			ToastFactory.getToast(context, "网络连接失败，请稍后重试!", true).show();
			return;
		}

		AuthHelper.register(context, APPID, APP_SECRET, new OnAuthListener() {

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", token.refreshToken);
				Util.saveSharePersistent(context, "CLIENT_ID", String.valueOf(APPID));
				Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
				ToastFactory.getToast(context, "认证成功", true).show();
				AuthHelper.unregister(context);
			}

			@Override
			public void onAuthFail(int result, String err) {
				MLog.d(TAG, "onAuthFail:" + result + "," + err);
				ToastFactory.getToast(context, "授权出错，请稍后重试", true).show();
				AuthHelper.unregister(context);
			}

			@Override
			public void onWeiBoNotInstalled() {
				ToastFactory.getToast(context, "授权出错，请稍后重试", true).show();
				AuthHelper.unregister(context);
			}

			@Override
			public void onWeiboVersionMisMatch() {
				ToastFactory.getToast(context, "授权出错，请稍后重试", true).show();
				AuthHelper.unregister(context);
			}
		});
		AuthHelper.auth(context, "");
	}
}
