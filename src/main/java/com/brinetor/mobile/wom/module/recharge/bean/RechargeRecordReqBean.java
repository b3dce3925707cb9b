package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 查询充值记录，pn 为页码
 */
public class RechargeRecordReqBean extends BaseRequestBean {

	public static final String tag = "/unify/recharge_getRecord.cst";
	private String num;
	private int pn;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("pn", pn);
		return params;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPn(int pn) {
		this.pn = pn;
	}
}
