/*
 * Requests the module list at the path in tag, sending only the public parameters from
 * getPubParams and adding nothing of its own.
 */
package com.brinetor.mobile.utility.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class AhWonderful3GReqBean extends BaseRequestBean{

	private static final String tag  = "/womthrah/splendid3g_getModules.cst";
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		return this.getPubParams();
	}
}
