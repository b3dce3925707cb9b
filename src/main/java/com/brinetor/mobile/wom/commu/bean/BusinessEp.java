/*
 * Request bean for looking up nearby service halls, sending param, flag and radius on every call.
 * flag selects how param is read: FLAY_COORDINATE ("0") for a longitude,latitude string,
 * FLAG_KEYWORLD ("1") for a search keyword.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class BusinessEp implements RequestMessageInterface {

	/**
	 * 根据关键字，或者当前坐标请求营业厅信息
	 */
	public static String URL = "http://service.example:8080/newwom/map_getBusinessHall.cst";

	/**
	 * 通过经纬度获取周边营业厅的信息时的标示：经纬度，从内存中读取当前位置，即可
	 */
	public static final String FLAY_COORDINATE = "0";

	/**
	 * 通过经纬度获取周边营业厅的信息时的标示：关键字，用户点击搜索时，页面会返回用户输入的关键字
	 */
	public static final String FLAG_KEYWORLD = "1";

	/**
	 * 接口参数：根据标示确定内容为：经纬度字符串，经度+逗号+纬度或者为关键字，如：午汛路
	 */
	private String param;

	/**
	 * 在flag为0时，有意义，单位千米
	 */
	private int radius = 1;

	private String flag;// 关键字或者当前坐标

	
	public void setParam(String param) {
		this.param = param;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * 在flag为0时，有意义，单位千米
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("param", param);
		params.add("flag", flag);
		// radius defaults to 1 and is sent even with flag "1", where it has no meaning; param and
		// flag are null until set.
		params.add("radius", radius);
		return params;
	}

	

}
