/*
 * Builds the request for the task_mainTaskBtnSrp path. The constructor sets the phone number and
 * click log, and getParams adds them under "num" and "cl" to the public parameters from
 * getPubParams.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class CanRewardJobRequest extends BaseRequestBean {

	public String phoneNumber;

	public String cl;

	public CanRewardJobRequest(String phoneNumber, String cl) {
		this.phoneNumber = phoneNumber;
		this.cl = cl;
	}

	@Override
	public String getRequestTag() {
		return "/unify/task_mainTaskBtnSrp.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("cl", cl);
		return params;
	}
}
