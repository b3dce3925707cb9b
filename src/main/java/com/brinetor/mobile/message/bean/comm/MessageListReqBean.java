/*
 * Describes the request for one page of the message list. It returns its path as the request tag
 * and adds num and the page value pn to the common parameters from getPubParams.
 */
package com.brinetor.mobile.message.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * MessageListReqBean 获取消息列表请求参数Bean
 */
public class MessageListReqBean extends BaseRequestBean {

	private final String funcation = "/unify/news_getNewsList.cst";

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		// The fields are read when this is called, so setNum and setPn must come before it. Both
		// are sent as strings.
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		params.add("pn", getPn());
		return params;
	}

	private String pn;
	private String num;

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
