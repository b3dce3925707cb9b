/*
 * Request for the points lottery list: sends the public parameters plus num to
 * pts_getPointsList.cst.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 获取积分彩票请求Bean
 * 
 */
public class PTicketListReqBean extends BaseRequestBean {

	public static final String tag = "/unify/pts_getPointsList.cst";
	public String num;

	
	@Override
	public String getRequestTag() {
		
		return tag;
	}

	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		return params;
	}

}
