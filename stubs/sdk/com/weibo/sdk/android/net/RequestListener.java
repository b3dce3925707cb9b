// Stand-in for com.weibo.sdk.android.net.RequestListener (Sina Weibo SDK): an API call's answer.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
