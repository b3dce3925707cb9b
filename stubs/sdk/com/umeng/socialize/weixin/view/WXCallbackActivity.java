// Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng social SDK, WeChat part):
// the screen WeChat calls back with a request or a share result. Plain: no WeChat client here, so
// nothing calls it but a test; a response closes the screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		finish();
	}
}
