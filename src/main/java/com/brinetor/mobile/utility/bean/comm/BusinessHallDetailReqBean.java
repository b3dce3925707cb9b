/*
 * Builds a hall-detail request made of the public parameters plus the hall id, read from the
 * public field id, which the caller must set before getParams runs.
 */
package com.brinetor.mobile.utility.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 营业厅查询详情接口
 */
public class BusinessHallDetailReqBean extends BaseRequestBean {

	public final static String tag = "/unify/map_getBusinessHallInfo.cst";
	public String id;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("id", id);
		return params;
	}

}
