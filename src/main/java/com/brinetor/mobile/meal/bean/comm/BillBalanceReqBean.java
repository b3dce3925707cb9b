/*
 * Builds the request for the "/unify/usemeal_getCallBalance.cst" endpoint. It sends the shared
 * parameters from getPubParams plus the number set through setNum.
 */
package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BillBalanceReqBean extends BaseRequestBean {

    private final String funcation = "/unify/usemeal_getCallBalance.cst";

    @Override
    public String getRequestTag() {
        return funcation;
    }

    public BillBalanceReqBean() {
        super();
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        // getNum() is read when getParams runs, so setNum must be called first; an unset number
        // reaches add as null.
        params.add("num", getNum());

        return params;
    }

    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
