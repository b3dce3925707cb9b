/*
 * Builds the request for the hot-activity praise path. getParams adds the phone number as "num"
 * and aid as "aid" to the public parameters, so both public fields must be set before it runs.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class DZRequestBean extends BaseRequestBean {

	public String phoneNumber;
	public String aid;

	@Override
	public String getRequestTag() {
		return "/unify/hotacti_hotActiPraise.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("aid", aid);
		return params;
	}

}
