package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 上报银联支付结果：an 为 0 成功，-1 取消，1 失败
 */
public class UppayReturnReqBean extends BaseRequestBean {

	public static final String tag = "/unify/recharge_uppayReturn.cst";
	private String num;
	private String tel;
	private String pm;
	private String rid;
	private int an;
	private String bp;
	private String tn;
	private String onm;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		params.add("tel", tel);
		params.add("pm", pm);
		params.add("rid", rid);
		params.add("an", an);
		params.add("bp", bp);
		params.add("tn", tn);
		params.add("onm", onm);
		return params;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setAn(int an) {
		this.an = an;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setOnm(String onm) {
		this.onm = onm;
	}
}
