/*
 * Response wrapper exposing the integer aid from the reply.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

public class KeepAddressResBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	
	public KeepAddressResBean(String jsonStr) {
		super(jsonStr);
	}
	public int aid;
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	{
		// This instance initializer runs right after super(jsonStr) returns, so it reads whatever
		// getJson() holds at that point; optInt gives 0 when aid is absent.
		aid = getJson().optInt("aid");
	}

}
