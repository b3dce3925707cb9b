/*
 * Response wrapper exposing the gett string from the reply.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

public class ModifyOrderResBean extends BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String gett;
	
	
	
	{
		// This instance initializer runs after super(jsonStr) returns and before the constructor
		// body; a missing gett becomes an empty string.
		gett = getJson().optString("gett");
	}
	public String getGett() {
		return gett;
	}
	public void setGett(String gett) {
		this.gett = gett;
	}
	public ModifyOrderResBean(String jsonStr) {
		super(jsonStr);
	}
}
