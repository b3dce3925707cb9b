/*
 * Builds the SMS code request, using the public constant tag as the request tag. getParams adds
 * the public fields num and rl to the shared parameters; the purpose values for rl are noted on
 * its declaration.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/********************************************************* 
 * 用户注册-获取验证码
 */
public class VerifiCodeReqBean extends BaseRequestBean {
	
    public final static String tag = "/unify/pin_getSmsPin.cst";
    
    public String num;
    public String rl; //0 注册 2忘记密码

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", num);
        params.add("rl", rl);

        return params;
    }
}
