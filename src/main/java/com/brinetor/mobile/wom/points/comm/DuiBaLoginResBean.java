/*
 * Reads url from the parsed response; it is an empty string when the key is absent.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

/**
 * 兑吧免登陆url bean
 * 
 */
public class DuiBaLoginResBean extends BaseResponseBean {

	public String url;

	public DuiBaLoginResBean(String jsonStr) {
		super(jsonStr);
		url = super.getJson().optString("url");
	}

}
