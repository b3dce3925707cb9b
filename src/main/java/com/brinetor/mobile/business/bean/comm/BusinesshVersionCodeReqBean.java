package com.brinetor.mobile.business.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 业务办理/退订的短信验证码请求，op：1 办理，2 退订
 */
public class BusinesshVersionCodeReqBean extends BaseRequestBean {

	private final String funcation = "/unify/vas_getVasSmsPin.cst";

	public String num;
	public String co;
	public int op;

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("co", co);
		params.add("op", op);
		return params;
	}
}
