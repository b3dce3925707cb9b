/*
 * Request to exchange a gift: sends the public parameters plus num, pid, excid and type to
 * flow_convertNow.cst.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 兑换礼品请求Bean
 * 
 */
public class ExchangeGiftReqBean extends BaseRequestBean {
	
	public static final int NORMAL_TYPE = 1;
	public static final int SCRATCH_TYP = 2;
	public static final int RE_SCRATCH_TYPE = 3;
	
	public static final String tag = "/pts/unify/flow_convertNow.cst";
	public String num;
	public String pid;
	public String excid;
	/**
	 * Sent under the key tp; the class declares NORMAL_TYPE 1, SCRATCH_TYP 2 and RE_SCRATCH_TYPE 3
	 * beside it.
	 */
	public int type;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("pid", pid);
		params.add("excid", excid);
		params.add("tp", type);
		return params;
	}
	
	
}
