/*
 * Builds the balance query request. getRequestTag supplies the reckoning endpoint path, and
 * getParams takes the shared public parameters from BaseRequestBean and appends num and mtime.
 * Both fields are read only when getParams runs, so set them before the request is sent.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**查询话费余额
 */
public class BillBalanceReqBean extends BaseRequestBean{
	private final String funcation = "/womthrah/usemeal_getJsonQueryReckoning.cst";
	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		// Start from the parameters common to every request, then add this query's own two values
		// on top.
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		params.add("mtime", getmTime());
		return params;
	}
	private String num;
	private String mTime;
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getmTime() {
		return mTime;
	}
	public void setmTime(String mTime) {
		this.mTime = mTime;
	}
}
