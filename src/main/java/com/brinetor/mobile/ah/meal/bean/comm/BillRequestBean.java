/*
 * Builds the bill list request for the same reckoning endpoint path that the balance request uses.
 * It adds mtime and num to the shared public parameters. Both values are read inside getParams, so
 * the setters must be called first.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**帐单列表
 */
public class BillRequestBean extends BaseRequestBean{
	private final String funcation = "/womthrah/usemeal_getJsonQueryReckoning.cst";
	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		// The keys match the balance request (mtime, num); only the order of the add calls
		// differs.
		params.add("mtime", getMtime());
		params.add("num", getNum());
		return params;
	}
	private String num;
	private String mtime;
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getMtime() {
		return mtime;
	}
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}
}
