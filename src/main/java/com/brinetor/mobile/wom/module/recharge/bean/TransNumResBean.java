package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

/**
 * 充值下单结果：tn 银联流水号，bp 支付金额，onm 订单号
 */
public class TransNumResBean extends BaseResponseBean {

	private String tn;
	private String bp;
	private String onm;

	public TransNumResBean(String jsonStr) {
		super(jsonStr);
		tn = getJson().optString("tn");
		bp = getJson().optString("bp");
		onm = getJson().optString("onm");
	}

	public String getTn() {
		return tn;
	}

	public String getBp() {
		return bp;
	}

	public String getOnm() {
		return onm;
	}
}
