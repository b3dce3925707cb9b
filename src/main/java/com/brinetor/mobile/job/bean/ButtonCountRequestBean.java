/*
 * Builds the request that reports button-click totals. getParams adds the phone number as "num"
 * and the click log as "cl" to the public parameters, and getRequestTag picks one of two paths
 * from stored user preferences.
 */
package com.brinetor.mobile.job.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

public class ButtonCountRequestBean extends BaseRequestBean {

	public String phoneNumber;

	public String clickLog;

	@Override
	public String getRequestTag() {
		String type = new UserInfoSharedPreferences(getContext()).getPc();
		String net = new UserInfoSharedPreferences(getContext()).getUserType();
		// Only a pc value of "2" with a user type of "1" or "2" selects the womthrah path. Any
		// other mix, including null preferences, falls through to the unify path.
		if ("2".equals(type) && ("1".equals(net) || "2".equals(net))) {
			return "/womthrah/task_totalBtnsCl.cst";
		} else {
			return "/unify/task_totalBtnsCl.cst";
		}
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("cl", clickLog);
		return params;
	}

}
