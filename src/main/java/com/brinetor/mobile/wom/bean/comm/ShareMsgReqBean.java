/*
 * Builds the share_getShareMsg request. The endpoint path is the request tag, and getParams adds
 * the value from getNum under "num" to the shared parameters; this is null if setNum was never
 * called.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

public class ShareMsgReqBean extends BaseRequestBean {

    private final String funcation = "/unify/share_getShareMsg.cst";

    private String num;

    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", getNum());

        return params;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
