// Stand-in for com.weibo.sdk.android.WeiboAuthListener (Sina Weibo SDK): the sign-in result.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError error);

	void onWeiboException(WeiboException exception);

	void onCancel();
}
