/*
 * Request for one page of exchange activities: sends the public parameters plus page to the
 * flow_getExcActiList.cst path.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 获取活动请求Bean
 * 
 */
public class ActiListReqBean extends BaseRequestBean {

	public static final String tag = "/pts/unify/flow_getExcActiList.cst";
	public int page;

	
	@Override
	public String getRequestTag() {
		
		return tag;
	}

	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("page", page);
		return params;
	}

}
