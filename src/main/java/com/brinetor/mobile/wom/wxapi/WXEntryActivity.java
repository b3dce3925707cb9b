/*
 * Receives WeChat SDK callbacks through the Umeng WXCallbackActivity base class. It logs creation
 * and turns each response's error code into a short toast before passing the response on.
 */
package com.brinetor.mobile.wom.wxapi;

import android.os.Bundle;
import android.view.Window;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客户端回调activity
 *
 */
public class WXEntryActivity extends WXCallbackActivity {
	private final static String TAG=WXEntryActivity.class.getSimpleName();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG,"onCreate（）：");
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }
    
    @Override
    public void onReq(BaseReq req) {
    	super.onReq(req);
    }
    
    @Override
    public void onResp(BaseResp resp) {
    	MLog.d(TAG,"onResp（）："+resp.errCode);
    	String result="";
    	// ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED map to send succeeded, cancelled and denied;
    	// any other code shows a generic send-returned text.
    	switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result="发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result="发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result="发送被拒绝";
			break;
		default:
			result="发送返回";
			break;
		}
    	MyToast.show(this, result);
    	// The toast is shown first, then the base class gets the response for its own handling.
    	super.onResp(resp);
    }
}
