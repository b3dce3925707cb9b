/*
 * Builds the request for the hot-activities list path. getParams adds the phone number as "num"
 * and ch as "ch" to the public parameters, so both public fields should be assigned before the
 * request is built.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class HotJobRequestBean extends BaseRequestBean {

	public String phoneNumber;
	public String ch;

	@Override
	public String getRequestTag() {
		return "/unify/hotacti_hotActivitiesList.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("ch", ch);
		return params;
	}
}
