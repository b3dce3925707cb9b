/*
 * Request for one page of the user's exchanged gift cards. Its phone number, page and type are set
 * through the setters, then sent as num, page and tp to flow_getMyGiftList.cst.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 查询已兑换卡券请求bean
 * 
 */
public class MyGiftsListReqBean extends BaseRequestBean {

	public static final int NOT_USED_GIFTS = 2;
	public static final int ALL_GIFTS = 1;
	public static final String tag = "/pts/unify/flow_getMyGiftList.cst";

	private String phoneNum;
	private int page;
	private int type;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNum);
		params.add("page", page);
		// The class declares ALL_GIFTS 1 and NOT_USED_GIFTS 2 beside this value.
		params.add("tp", type);
		return params;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
