/*
 * Builds the version-check request, using the public constant tag as the request tag. getParams
 * adds the phone number under "num" and the chl value under "chl" to the shared parameters. There
 * are only setters, so both must be set before getParams; an unset field is passed as null.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/********************************************************* 
 * 用户登录-检查版本更新
 */
public class UpdateVersionReqBean extends BaseRequestBean {
	
    public final static String tag = "/unify/login_updateVers.cst";

	private String phoneNum;
	private String chl;

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", phoneNum);
        params.add("chl", chl);

        return params;
    }
	
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	public void setChl(String chl) {
		this.chl = chl;
	}
}
