/*
 * Builds the request for the task_trunfinish path. The constructor stores six values, and
 * getParams adds all of them to the public parameters under their field names, except the phone
 * number, which is sent as "num".
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class OpenWebsiteRequestBean extends BaseRequestBean {

	public String phoneNumber;

	public String spid;
	public String sid;
	public String tid;
	public int st;
	public String md;

	/**
	 * The argument order is phoneNumber, spid, sid, tid. Swapping two of these strings still
	 * compiles but sends the wrong values.
	 */
	public OpenWebsiteRequestBean(String phoneNumber, String spid, String sid, String tid, int st, String md) {
		this.phoneNumber = phoneNumber;
		this.spid = spid;
		this.sid = sid;
		this.tid = tid;
		this.st = st;
		this.md = md;
	}

	@Override
	public String getRequestTag() {
		return "/unify/task_trunfinish.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("sid", sid);
		params.add("tid", tid);
		params.add("spid", spid);
		params.add("st", st);
		params.add("md", md);
		return params;
	}

}
