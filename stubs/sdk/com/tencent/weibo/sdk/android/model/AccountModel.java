// Stand-in for com.tencent.weibo.sdk.android.model.AccountModel (Tencent Weibo SDK): the signed-in account.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	private final String mAccessToken;

	public AccountModel(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
}
