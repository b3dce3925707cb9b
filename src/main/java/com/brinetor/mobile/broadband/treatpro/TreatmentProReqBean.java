/*
 * Request for the order list. The endpoint path comes from tag, and getParams appends type, qt and
 * qn to the shared parameters.
 */
package com.brinetor.mobile.broadband.treatpro;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 查询受理列表请求bean
 * 
 * 
 */
public class TreatmentProReqBean extends BaseRequestBean
{
	public static final String tag = "/unify/bro_queryOrderList.cst";
	
	public String qn;
	public String qt;
	/**
	 * Primitive int, so a type that was never set is sent as 0.
	 */
	public int type;
	
	
	@Override
	public String getRequestTag() {

		return tag;
	}
	
	@Override
	public RequestParameters getParams() {
		RequestParameters params=getPubParams();
		params.add("type", type);
		params.add("qt",qt);
		params.add("qn",qn);
		return params;
	}
	

}
