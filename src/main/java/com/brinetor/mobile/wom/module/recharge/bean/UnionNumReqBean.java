package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 校验号码是否支持充值
 */
public class UnionNumReqBean extends BaseRequestBean {

	public static final String tag = "/unify/recharge_checkNum.cst";
	private String num;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		return params;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
