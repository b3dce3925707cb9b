/*
 * Requests one page of the goods list; getParams adds the public field page to the shared
 * parameters, reading it at call time, and page is 0 if never set.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BountiqueReqBean extends BaseRequestBean {
	public static final String tag = "/womthr/store_getGoodsList.cst";
	public int page;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = this.getPubParams();
		params.add("page", page); 
		return params;
	}

}
