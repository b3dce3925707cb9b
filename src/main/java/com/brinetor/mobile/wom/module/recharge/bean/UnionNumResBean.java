package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

/**
 * 号码校验结果："flag" 为 1 时可充值
 */
public class UnionNumResBean extends BaseResponseBean {

	private int flag;

	public UnionNumResBean(String jsonStr) {
		super(jsonStr);
		flag = getJson().optInt("flag");
	}

	public int getFlag() {
		return flag;
	}
}
