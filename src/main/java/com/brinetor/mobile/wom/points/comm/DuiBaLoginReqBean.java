/*
 * Request for a login-free URL: sends the public parameters plus num and jurl to the
 * duiba_getLoginUrl.cst path.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 兑吧免登陆url请求
 * 
 */
public class DuiBaLoginReqBean extends BaseRequestBean {

	public static final String tag = "/unify/duiba_getLoginUrl.cst";
	public String num;
	public String jurl;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("jurl", jurl);
		return params;
	}
}
