/*
 * Request bean for the user's redeemed points list. It sends only num, the number stored by
 * setNum, or null if setNum is never called.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class MyPointsEp implements RequestMessageInterface {

	/**
	 * 已兑换积分礼品，或者已兑换的流量
	 */
	public static String URL = "http://service.example:8080/newwom/flows_myPoints.cst";

	private String num;



	public void setNum(String num) {
		this.num = num;
	}

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("num", num);
		return params;
	}

}
