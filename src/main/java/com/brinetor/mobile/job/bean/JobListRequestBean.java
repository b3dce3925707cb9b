/*
 * Builds the request for the main task list path. It sends only the phone number given to the
 * constructor, as "num", alongside the public parameters from getPubParams.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class JobListRequestBean extends BaseRequestBean {

	public String phoneNumber;

	public JobListRequestBean(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public String getRequestTag() {
		return "/unify/task_mainTaskSrp.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		return params;
	}
}
