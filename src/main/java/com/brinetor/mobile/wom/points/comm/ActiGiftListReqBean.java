/*
 * Request for one page of an activity's gifts: sends the public parameters plus page and actiid to
 * the flow_getGiftList.cst path.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 获取活动详情请求Bean
 * 
 */
public class ActiGiftListReqBean extends BaseRequestBean {

	public static final String tag = "/pts/unify/flow_getGiftList.cst";
	public int page;
	public String actiid;

	
	@Override
	public String getRequestTag() {
		
		return tag;
	}

	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("page", page);
		params.add("actiid", actiid);
		return params;
	}

}
