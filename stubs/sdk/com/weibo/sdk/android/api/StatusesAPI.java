// Stand-in for com.weibo.sdk.android.api.StatusesAPI (Sina Weibo SDK). Plain: nothing reaches
// Weibo. A post with a valid token is kept in `posted` and answered onComplete; without one it is
// answered onError (sign-in expired). The answer comes on a worker thread, as from the network.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusesAPI {

	public static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

	private final Oauth2AccessToken mToken;

	public StatusesAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	public void update(final String content, String lat, String lon, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mToken == null || !mToken.isSessionValid()) {
					listener.onError(new WeiboException("expired_token"));
					return;
				}
				posted.add(content);
				listener.onComplete("{\"text\":" + org.json.JSONObject.quote(content) + "}");
			}
		}).start();
	}
}
