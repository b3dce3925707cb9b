// Stand-in for com.tencent.weibo.sdk.android.network.HttpCallback (Tencent Weibo SDK): an API call's answer.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

	void onResult(Object object);
}
