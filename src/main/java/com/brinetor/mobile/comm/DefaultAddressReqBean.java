/*
 * Request that changes the default delivery address. getParams adds aid and num to the shared
 * public parameters, reading both fields at call time; aid is 0 if never set.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class DefaultAddressReqBean extends BaseRequestBean{

	public static final String tag = "/womthr/store_changeDefaultDeliveryAddr.cst";
	public int aid;
	public String num;

	@Override
	public String getRequestTag() {

		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = this.getPubParams();

		params.add("aid", aid);
		params.add("num", this.num);

		return params;
	}

}
