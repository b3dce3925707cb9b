/*
 * Lets the base class parse the body, then keeps its pwd value. org.json's optString gives an
 * empty string, not null, when pwd is absent.
 */
package com.brinetor.mobile.wlan.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

public class WlanIsOpenResBean extends BaseResponseBean {

	private String pwd;

	public WlanIsOpenResBean(String jsonStr) {
		super(jsonStr);
		setPwd(getJson().optString("pwd"));
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
