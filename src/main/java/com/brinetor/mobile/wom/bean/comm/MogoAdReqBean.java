/*
 * Requests an ad id for a phone number from /unify/mango_getMangoAdId.cst. getParams adds the
 * value returned by getNum as num to the common parameters.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 易赚获得广告Id的请求包
 * 
 *
 */
public class MogoAdReqBean extends BaseRequestBean {

	public MogoAdReqBean() {

	}

	@Override
	public String getRequestTag() {
		return funcation;
	}

	private String num;
	private final String funcation = "/unify/mango_getMangoAdId.cst";

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		return params;
	}

	/**
	 * 获取TelNumber号码
	 */
	public String getNum() {
		return num;
	}

	/**
	 * 设置TelNumber号码
	 */
	public void setNum(String num) {
		this.num = num;
	}

}
