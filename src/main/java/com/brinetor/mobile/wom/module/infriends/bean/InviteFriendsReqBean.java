/*
 * Builds the invite-friends request: a fixed server path as the tag, and the shared public
 * parameters with num appended.
 */
package com.brinetor.mobile.wom.module.infriends.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 发送到服务器的请求
 *
 */
public class InviteFriendsReqBean extends BaseRequestBean {
	//请求参数num
	public String num;
	@Override
	public String getRequestTag() {
		return "/unify/invite_inviteMain.cst";
	}

	@Override
	public RequestParameters getParams() {
		// Starting from getPubParams keeps the common fields on this call, and num is then added
		// on top of them.
		RequestParameters param = getPubParams();
		param.add("num", num);
		return param;
	}


}
