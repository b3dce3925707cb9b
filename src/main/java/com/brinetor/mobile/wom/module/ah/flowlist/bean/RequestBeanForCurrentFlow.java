/*
 * Describes the current-flow query: the request tag is a fixed endpoint path, and the parameters
 * are the shared public ones from BaseRequestBean plus the phone number under "num".
 */
package com.brinetor.mobile.wom.module.ah.flowlist.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class RequestBeanForCurrentFlow extends BaseRequestBean {

	private final String funcation = "/womthrah/flow_detail.cst";
	private String num; // 手机号
	
	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = this.getPubParams();
		// num is read when getParams runs, so setNum has to be called before the request is built
		// for a number to be sent.
		params.add("num", this.getNum());
		return params;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
