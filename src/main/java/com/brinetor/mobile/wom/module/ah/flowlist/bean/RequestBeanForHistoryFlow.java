/*
 * Has the same shape as the current-flow request, but it targets a different endpoint path and
 * sends a date "dm" alongside the phone number "num", on top of the base class's public
 * parameters.
 */
package com.brinetor.mobile.wom.module.ah.flowlist.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class RequestBeanForHistoryFlow extends BaseRequestBean {

	private final String funcation = "/womthrah/flow_sixdetail.cst";
	private String num; // 手机号
	private String dm; // 日期

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		// Both values are read at this point, so setNum and setDm have to be called before the
		// request is built; getPubParams supplies the common fields first.
		RequestParameters params = this.getPubParams();
		params.add("num", this.getNum());
		params.add("dm", this.getDm());
		return params;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDm() {
		return dm;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

}
