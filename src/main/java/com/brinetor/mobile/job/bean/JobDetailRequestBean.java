/*
 * Builds the request for a task's step list. The constructor captures every value once, and
 * getParams sends them all with the public parameters under their own names, except jobId as
 * "tid", startTime as "st", type as "tt" and clickLog as "cl".
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class JobDetailRequestBean extends BaseRequestBean {

	public String phoneNumber;

	public String jobId;

	public String clickLog;

	public long startTime;
	public int type = 0;
	public String md;
	public int sta;

	/**
	 * The tid argument is stored in jobId. The default of 0 for type is always replaced by the
	 * caller's value.
	 */
	public JobDetailRequestBean(String phoneNumber, String tid, long startTime, String clickLog, int type,
			String md, int sta) {
		this.phoneNumber = phoneNumber;
		this.jobId = tid;
		this.clickLog = clickLog;
		this.startTime = startTime;

		this.type = type;
		this.md = md;
		this.sta = sta;
	}

	@Override
	public String getRequestTag() {
		return "/unify/task_steplist.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("tid", jobId);
		params.add("st", startTime);
		params.add("cl", clickLog);
		params.add("tt", type);
		params.add("md", md);
		params.add("sta", sta);
		return params;
	}
}
