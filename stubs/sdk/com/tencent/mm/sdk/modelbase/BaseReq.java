// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK): a request from WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

	public String transaction;
	public String openId;
}
