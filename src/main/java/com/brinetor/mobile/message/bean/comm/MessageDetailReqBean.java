/*
 * Describes the request for one message's detail. It returns its path as the request tag and adds
 * num and ni to the common parameters from getPubParams.
 */
package com.brinetor.mobile.message.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * MessageDetailReqBean 获取消息详情请求参数Bean
 */
public class MessageDetailReqBean extends BaseRequestBean {

	private final String funcation = "/unify/news_newsDetail.cst";

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		// The fields are read when this is called, so setNum and setNi must come first.
		// MessageDetailsActivity passes the phone number as num and the message id as ni.
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		params.add("ni", getNi());
		return params;
	}
	private String num;
	private String ni;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNi() {
		return ni;
	}

	public void setNi(String ni) {
		this.ni = ni;
	}

}
