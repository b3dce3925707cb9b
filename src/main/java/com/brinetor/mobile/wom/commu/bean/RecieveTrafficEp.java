/*
 * Request holder for the flow check and flow receive endpoints: it carries one phone number and
 * turns it into a single "num" request parameter.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class RecieveTrafficEp implements RequestMessageInterface{
	/**
	 * Both URLs take the same parameters; getRequestParameters does not choose between them, so
	 * the caller picks the endpoint.
	 */
	public static String CHECK_URL = "http://api.server.example:8080/newwom/login_checkGetFlow.cst";
	public static String RECIEVE_URL = "http://api.server.example:8080/newwom/login_getLoginFlow.cst";
	/**
	 * Defaults to an empty string, not null, when setPhoneNumber is never called.
	 */
	private String phoneNumber = "";// 手机号码
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("num", phoneNumber);
		return params;
	}

}
