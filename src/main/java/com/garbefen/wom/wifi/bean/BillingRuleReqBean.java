/*
 * Builds the billing-rule request: a fixed request path, and the shared public parameters plus the
 * num field.
 */
package com.garbefen.wom.wifi.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BillingRuleReqBean extends BaseRequestBean {
	
    public String num;
	@Override
	public String getRequestTag() {
	  
	  return "/unify/wifi_getFeeRule.cst";
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		// A null num is passed to RequestParameters unchanged.
		params.add("num", num);
		return params;
	}

}
