/*
 * Builds the request for the vas_conduct endpoint. getRequestTag supplies the path, and getParams
 * adds num and vd to the shared public parameters, reading both fields at the moment it is called.
 */
package com.brinetor.mobile.business.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class FlowConDuctReqBean extends BaseRequestBean {

	private String num;
	private String vd;
	private final String funcation = "/womthr/vas_conduct.cst";

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		// Starts from the common parameters, so this call carries the shared fields plus its own
		// two.
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		params.add("vd", getVd());
		return params;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getVd() {
		return vd;
	}

	public void setVd(String vd) {
		this.vd = vd;
	}

}
