/*
 * Builds the request for one page of gained tasks. getParams sends the phone number and the page
 * index as "idx", and getRequestTag chooses between the womthrah and unify paths from stored
 * preferences.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

public class JobReveivedListRequestBean extends BaseRequestBean {

	public String phoneNumber;
	public int pageIndex = 1;

	public JobReveivedListRequestBean(String phoneNumber, int pageIndex) {
		this.phoneNumber = phoneNumber;
		this.pageIndex = pageIndex;
	}

	@Override
	public String getRequestTag() {

		// Preferences are read again on every call, so the path follows the current stored values
		// rather than those at construction.
		String type = new UserInfoSharedPreferences(getContext()).getPc();
		String net = new UserInfoSharedPreferences(getContext()).getUserType();
		if ("2".equals(type) && ("1".equals(net) || "2".equals(net))) {// pc登录//沃托管
			return "/womthrah/task_gainedlist.cst";
		} else {// 流量变现
			return "/unify/task_gainedlist.cst";
		}
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("idx", pageIndex);
		return params;
	}
}
