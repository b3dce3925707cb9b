/*
 * Request bean for one page of the points history, sending num and page. Pages count from 1, so
 * the unset default of 0 must be replaced through setPage.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class IncomeWaterEp implements RequestMessageInterface {

	/**
	 * 流量明细，或者说是水滴记录
	 */
	public static String URL = "http://service.example:8080/newwom/flows_pointsBalance.cst";

	private int page;// 页码，从1开始
	private String num;// 用户名

	
	public void setPage(int page) {
		this.page = page;
	}

	public void setNum(String num) {
		this.num = num;
	}

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("num", num);
		params.add("page", page);
		return params;
	}

}
