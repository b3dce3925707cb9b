package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 充值下单，取银联交易流水号(tn)
 */
public class TransNumReqNum extends BaseRequestBean {

	public static final String tag = "/unify/recharge_getTransNum.cst";
	private String num;
	private String tel;
	private String rid;
	private int way;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("tel", tel);
		params.add("rid", rid);
		params.add("way", way);
		return params;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setWay(int way) {
		this.way = way;
	}
}
