/*
 * Builds a number-location lookup request from the public parameters plus the phone number, which
 * must be set through setPhoneNum before getParams runs.
 */
package com.brinetor.mobile.utility.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 号段归属地请求bean
 *
 */
public class AttributionReqBean extends BaseRequestBean {

	public final static String tag = "/unify/usemeal_getAreaInfos.cst";
	private String phoneNum; // 手机号码

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = this.getPubParams();
		// The phone number is sent under the key "num".
		params.add("num", phoneNum);
		return params;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
