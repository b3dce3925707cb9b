/*
 * Requests one goods item's details. getParams adds gid and num to the shared public parameters,
 * using whatever values the public fields hold when it is called.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class GoodsDetailReqBean extends BaseRequestBean {
	public static final String tag = "/womthr/store_getGoodsInfo.cst";
	public int gid;
	public String num;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = this.getPubParams();
		params.add("gid", gid);
		params.add("num", num);

		return params;
	}
}
