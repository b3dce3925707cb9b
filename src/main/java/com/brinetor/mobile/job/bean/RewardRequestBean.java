/*
 * Builds the request for the task award path. The constructor takes the phone number first and tid
 * second, the reverse of the field order, and getParams sends them as "num" and "tid" together
 * with rp and md.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class RewardRequestBean extends BaseRequestBean {

	public String tid;

	public String phoneNumber;

	public int rp;

	public String md;

	public RewardRequestBean(String phoneNumber, String tid, int rp, String md) {
		this.phoneNumber = phoneNumber;
		this.tid = tid;
		this.rp = rp;
		this.md = md;
	}

	@Override
	public String getRequestTag() {
		return "/unify/task_getaward.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("tid", tid);
		params.add("rp", rp);
		params.add("md", md);
		return params;
	}

}
