/*
 * Builds the request for the all-tasks list path. It sends the phone number as "num" and the idx
 * value from the constructor as "idx" with the public parameters.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class JobStartingListRequestBean extends BaseRequestBean {

	public String phoneNumber;
	public int idx;

	public JobStartingListRequestBean(String phoneNumber, int idx) {
		this.phoneNumber = phoneNumber;
		this.idx = idx;
	}

	@Override
	public String getRequestTag() {
		return "/unify/task_allList.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("idx", idx);
		return params;
	}
}
