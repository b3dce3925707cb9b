package com.brinetor.mobile.bean;

import java.io.Serializable;

/**
 * 商品规格：规格名 sn 和可选项 pn
 */
public class Sparam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sn;
	private String[] pn;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String[] getPn() {
		return pn;
	}

	public void setPn(String[] pn) {
		this.pn = pn;
	}
}
