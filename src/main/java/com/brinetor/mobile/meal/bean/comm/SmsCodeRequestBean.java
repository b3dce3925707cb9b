/*
 * Builds the SMS PIN request: the request tag is a fixed endpoint path, and the parameters are the
 * shared public parameters from getPubParams plus the num field.
 */
package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class SmsCodeRequestBean extends BaseRequestBean {
    public String num;

    private final String funcation="/womthr/pin_getSmsPin.cst";

    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters p = getPubParams();
        p.add("num",num);
        return p;
    }
}
