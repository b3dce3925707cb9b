/*
 * Request to delete a gift card: sends the public parameters plus the num and fn strings set by
 * the caller to flow_delMyGift.cst.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 删除卡券请求Bean
 * 
 */
public class DeleteGiftReqBean extends BaseRequestBean {

	public static final String tag = "/pts/unify/flow_delMyGift.cst";
	public String num;
	public String fn;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("fn", fn);
		return params;
	}

}
