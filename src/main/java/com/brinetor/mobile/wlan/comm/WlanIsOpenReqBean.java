/*
 * Request bean for the wlan_getUserWlanPwd path. getParams takes the parameter set from
 * getPubParams and adds the single num value.
 */
package com.brinetor.mobile.wlan.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class WlanIsOpenReqBean extends BaseRequestBean {

	// wlan服务 首页判断是否开通wlan接口
	private final String funcation = "/womthr/wlan_getUserWlanPwd.cst";
	private String num;

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		// num goes in unchecked: it is whatever setNum last stored, or null if setNum was never
		// called.
		params.add("num", getNum());
		return params;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
