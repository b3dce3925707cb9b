/*
 * Requests messages for the phone number held in num from /unify/msg_getMsg.cst, adding it as num
 * to the common parameters.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

public class BoxMsgReqBean extends BaseRequestBean {

    public BoxMsgReqBean() {
    }

    @Override
    public String getRequestTag() {
        return "/unify/msg_getMsg.cst";
    }

    public String num;

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);// 手机号码
        return params;
    }
}
