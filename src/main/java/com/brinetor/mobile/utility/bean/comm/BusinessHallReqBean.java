/*
 * Builds a hall search request from the public parameters plus param, flag and radius. flag is
 * FLAG_COORDINATE when param holds a position and FLAG_KEYWORLD when it holds a keyword, and all
 * three must be set before getParams runs.
 */
package com.brinetor.mobile.utility.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 营业厅接口
 *
 */
public class BusinessHallReqBean extends BaseRequestBean {

	public final static String tag = "/unify/map_getBusinessHall.cst";
	private String param; // 关键字或经纬度
	private String flag; // 0:经纬度 1：关键字
	public final static String FLAG_COORDINATE = "0";
	public final static String FLAG_KEYWORLD = "1";
	private int radius;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("param", param);
		params.add("flag", flag);
		// An unset radius is sent as 0, because the field is an int.
		params.add("radius", radius);
		return params;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

}
