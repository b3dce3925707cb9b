/*
 * Request for the point count and gift-card count: sends the public parameters plus the phone
 * number, set through setPhoneNum, under the key num to flow_getGiftCount.cst.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 查询积分数量和卡券数量请求bean
 * 
 */
public class GiftCountReqBean extends BaseRequestBean {

	public static final String tag = "/pts/unify/flow_getGiftCount.cst";

	private String phoneNum;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNum);

		return params;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
