/*
 * Builds a hall-name suggestion request from the public parameters plus the typed text, which must
 * be set through setParam before getParams runs.
 */
package com.brinetor.mobile.utility.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 返回联想词语接口
 */
public class AutoWorldReqBean extends BaseRequestBean{

	
	public static String tag = "/unify/map_getBusinessHallByName.cst";
	private String param;

	public void setParam(String param) {
		this.param = param;
	}

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("param", param);
		return params;
	}
}
