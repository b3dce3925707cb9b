/*
 * Request bean for one page of the exchangeable gift list, sending only page, which is 0 if
 * setPage is never called.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class ExchangeGiftEp implements RequestMessageInterface {

	/**
	 * 我的积分页面获取可兑换的礼物列表
	 */
	public static String URL = "http://service.example:8080/newwom/flows_getGiftList.cst";

	private int page;


	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("page", page);
		return params;
	}

}
