/*
 * Request bean for the ad wall switch; it sends only the shared public parameters to a fixed
 * request tag path.
 */
package com.brinetor.mobile.wom.module.adwall.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class AdWallReqBean extends BaseRequestBean {
	private final String tag = "/womthr/limei_openOrClose.cst";

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		return getPubParams();
	}

}
