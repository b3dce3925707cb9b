package com.brinetor.mobile.wom.module.recharge.bean;

import java.io.Serializable;

/**
 * 充值面额：rm 面额，dc 售价，in 赠送点券；sd/sp 为 1 时显示售价/赠送，sl 为 1 时默认选中
 */
public class Money implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rid;
	private String rm;
	private String dc;
	private String in;
	private int sl;
	public int sd;
	public int sp;

	public Money(String rid, String rm, String dc, String in, int sl, int sd, int sp) {
		this.rid = rid;
		this.rm = rm;
		this.dc = dc;
		this.in = in;
		this.sl = sl;
		this.sd = sd;
		this.sp = sp;
	}

	public String getRid() {
		return rid;
	}

	public String getRm() {
		return rm;
	}

	public String getDc() {
		return dc;
	}

	public String getIn() {
		return in;
	}

	public int getSl() {
		return sl;
	}
}
