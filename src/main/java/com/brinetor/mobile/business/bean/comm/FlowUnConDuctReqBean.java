package com.brinetor.mobile.business.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 业务办理/退订请求：业务编码 co、短信验证码 vsc、操作 op（1 办理，2 退订）
 */
public class FlowUnConDuctReqBean extends BaseRequestBean {

	private final String funcation = "/unify/vas_conduct.cst";

	public String num;
	public String co;
	public String vsc;
	public int op;
	public int pt;

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("co", co);
		params.add("vsc", vsc);
		params.add("op", op);
		params.add("pt", pt);
		return params;
	}
}
