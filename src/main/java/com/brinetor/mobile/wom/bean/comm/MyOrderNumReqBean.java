/*
 * Builds the order-count request. The endpoint path is the request tag, and getParams adds the
 * number under "num" to the shared parameters from getPubParams. If setNum was never called, null
 * is passed.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

public class MyOrderNumReqBean extends BaseRequestBean {

    private final String funcation = "/unify/store_getMyOrderCnt.cst";

    private String num;


    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", num);

        return params;
    }


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
