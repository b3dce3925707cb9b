// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK): the result WeChat hands back.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;
}
