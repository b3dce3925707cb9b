/*
 * Requests the module list, sending only the public parameters from getPubParams and adding
 * nothing of its own.
 */
package com.brinetor.mobile.utility.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 精彩3G接口
 *
 */
public class Wonderful3GReqBean extends BaseRequestBean{

	private static final String tag  = "/unify/splendid3g_getModules.cst";
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		return this.getPubParams();
	}
}
