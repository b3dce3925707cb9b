/*
 * Request for one order's detail. getRequestTag supplies the endpoint path, and getParams adds
 * type and oi to the shared parameters from getPubParams.
 */
package com.brinetor.mobile.broadband.treatpro;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 查询受理详情请求bean
 * 
 * 
 */
public class TreatmentProDetailReqBean extends BaseRequestBean
{
	public static final String tag = "/unify/bro_queryOrderDetail.cst";
	
	public String oi;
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
		params.add("oi",oi);
		return params;
	}
	

}
