/*
 * Request bean for one page of the user's gifts, filtered by state: TYPE_UNRECIVE 1, TYPE_RECIVED
 * 2, TYPE_EXPIRED 3. It sends num, type and page. Unset type and page are both 0, which for type
 * lies outside those states.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class MyGiftEp implements RequestMessageInterface {

	/**
	 * 我的礼品列表
	 */
	public static String URL = "http://service.example:8080/newwom/flows_getMyGiftList.cst";

	/**
	 * 待领取
	 */
	public static int TYPE_UNRECIVE = 1;

	/**
	 * 已领取
	 */
	public static int TYPE_RECIVED = 2;

	/**
	 * 已过期
	 */
	public static int TYPE_EXPIRED = 3;

	private String phoneNumber;
	private int type;// 1，待领取礼品，2，已领取，3，已过期
	private int page;// 页码，从1开始

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("num", phoneNumber);
		params.add("type", type);
		params.add("page", page);
		return params;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * 1，待领取礼品，2，已领取，3，已过期
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
