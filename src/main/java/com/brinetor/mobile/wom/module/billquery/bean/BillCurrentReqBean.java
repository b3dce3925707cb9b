/*
 * Request bean for the call balance query: getRequestTag gives the fixed path in funcation, and
 * getParams extends the parameters from getPubParams with num alone.
 */
package com.brinetor.mobile.wom.module.billquery.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * @Purpose : 安徽的当前余额情况
 */
public class BillCurrentReqBean extends BaseRequestBean {
    private final String funcation = "/womthrah/usemeal_getCallBalance.cst";
    private String num;

    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        // num is read at this point, so setNum has to come before getParams.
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
