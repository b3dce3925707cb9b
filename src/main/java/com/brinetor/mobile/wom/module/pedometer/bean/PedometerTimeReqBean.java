/*
 * Request for the pedometer's upload-time endpoint; getParams adds the phone number field num to
 * the shared parameters from getPubParams.
 */
package com.brinetor.mobile.wom.module.pedometer.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class PedometerTimeReqBean extends BaseRequestBean {

	
	// 请求地址
	public String getRequestTag() {

		return "/unify/run_getUploadTime.cst";

	}

	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num); //传入手机号
		return params;
	}

	

	
		
	public String num; 
		
}
