/*
 * Builds the meal query request for the phone meal endpoint, adding num and rc to the shared
 * public parameters from BaseRequestBean. Both fields are read only inside getParams, so set them
 * beforehand.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**获取套餐
 *
 */
public class MealRequestBean extends BaseRequestBean{
	private final String funcation = "/womthrah/tPhoneMeal_myMeal.cst";
	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		params.add("rc", getRc());
		return params;
	}
	private String num;
	
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	private String rc;
}
