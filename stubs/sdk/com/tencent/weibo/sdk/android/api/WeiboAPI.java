// Stand-in for com.tencent.weibo.sdk.android.api.WeiboAPI (Tencent Weibo SDK). Plain: nothing
// reaches Tencent Weibo. A post from an account with a token is kept in `posted` and answered as a
// success; without a token it is answered as expired. The answer comes on the main thread.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboAPI {

	public static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

	private final AccountModel mAccount;

	public WeiboAPI(AccountModel account) {
		mAccount = account;
	}

	public void addWeibo(Context context, final String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, final HttpCallback callback, Class<?> targetClass, int resultType) {
		final String token = mAccount == null ? null : mAccount.getAccessToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0) {
					callback.onResult(new ModelResult(false, true, "access token expired"));
					return;
				}
				posted.add(content);
				callback.onResult(new ModelResult(true, false, ""));
			}
		});
	}
}
