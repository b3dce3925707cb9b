package com.brinetor.mobile.wom.points.comm;

/**
 * 刮刮卡刮奖返回bean，与安徽版相同
 */
public class ScratchCardResBean extends jalvalor.bean.ScratchCardResBean {

	public ScratchCardResBean(String message) {
		super(message);
	}
}
