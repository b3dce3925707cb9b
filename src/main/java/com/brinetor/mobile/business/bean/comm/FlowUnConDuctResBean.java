package com.brinetor.mobile.business.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

/**
 * 业务办理/退订响应：pb 为业务的新状态（0 待办理，1 已办理，2 已退订，3 已订购）
 */
public class FlowUnConDuctResBean extends BaseResponseBean {

	public int pb;

	public FlowUnConDuctResBean(String body) {
		super(body);
		pb = getJson().optInt("pb");
	}
}
