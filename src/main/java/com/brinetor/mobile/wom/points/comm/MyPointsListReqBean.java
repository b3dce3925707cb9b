/*
 * Request for one page of the user's points and balance, sending the phone number as num and the
 * page. The path depends on a stored user setting that is read each time the request path is asked
 * for.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

/**
 * 查询我的积分和余额请求bean
 * 
 */
public class MyPointsListReqBean extends BaseRequestBean {

	public static final String tag = "/pts/unify/flow_getPtsAndBlc.cst";
	public static final String tagAh = "/ptsah/womthr/flow_getPtsAndBlc.cst";
	
	private String phoneNum;
	private int page;

	@Override
	public String getRequestTag() {
		// Reads pc from the user preferences on each call. A value of "2" picks tagAh; any other
		// value, null included, picks tag.
		UserInfoSharedPreferences userinfo =new UserInfoSharedPreferences(getContext());
		String pc = userinfo.getPc();
		if("2".equals(pc)){
			return tagAh;
		}else{
			return tag;
		}
		
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNum);
		params.add("page", page);
		return params;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
