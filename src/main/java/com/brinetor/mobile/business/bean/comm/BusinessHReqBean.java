package com.brinetor.mobile.business.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 业务办理列表请求：推荐业务和分组业务
 */
public class BusinessHReqBean extends BaseRequestBean {

	private final String funcation = "/unify/vas_getVasList.cst";

	public String num;
	public int pt;

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("pt", pt);
		return params;
	}
}
