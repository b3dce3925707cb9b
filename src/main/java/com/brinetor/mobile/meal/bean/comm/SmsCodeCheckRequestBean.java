/*
 * Builds the request for "/unify/pin_validSmsPin.cst", adding the public num, pa and rl fields to
 * the shared getPubParams parameters.
 */
package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 短信验证码判断接口
 */

public class SmsCodeCheckRequestBean extends BaseRequestBean{

    private final String funcation = "/unify/pin_validSmsPin.cst";

    @Override
    public String getRequestTag() {
        return funcation;
    }

    public SmsCodeCheckRequestBean(){
        super();
    }

    @Override
    public RequestParameters getParams() {

        RequestParameters params = getPubParams();
        // The fields are read here, so callers set all three before getParams; any unset one
        // reaches add as null.
        params.add("num",num);
        params.add("pa",pa);
        params.add("rl",rl);

        return params;
    }

    /**
     * 手机号码
     */
    public String num;

    /**
     * 验证码Code
     */
    public String pa;

    /**
     * 何种操作
     */
    public String rl;
}
