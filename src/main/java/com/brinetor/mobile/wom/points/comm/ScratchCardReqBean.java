package com.brinetor.mobile.wom.points.comm;

/**
 * 刮刮卡刮奖请求bean：与安徽版相同的参数，发往 unify 接口
 */
public class ScratchCardReqBean extends jalvalor.bean.ScratchCardReqBean {
	public static final String tag = "/pts/unify/flow_openScratch.cst";

	@Override
	public String getRequestTag() {
		return tag;
	}
}
