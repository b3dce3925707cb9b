/*
 * Request bean for matching service halls by name against URL. It sends the typed text as the
 * single param entry, which stays null until setParam is called.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class AutoWorldEp implements RequestMessageInterface {

	/**
	 * 自动匹配汉字
	 */
	public static String URL = "http://service.example:8080/newwom/map_getBusinessHallByName.cst";

	private String param;// 自动匹配汉字

	
	public void setParam(String param) {
		this.param = param;
	}


	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("param", param);
		return params;
	}

	

}
