/*
 * Request bean for the reckoning query: getRequestTag returns the fixed service path held in
 * funcation, and getParams takes the shared parameters from getPubParams and adds mtime and num to
 * them.
 */
package com.brinetor.mobile.wom.module.billquery.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * @Purpose : 安徽的流量、短彩、语音的情况
 */
public class AhBillRequestBean extends BaseRequestBean {
    private final String funcation = "/womthrah/usemeal_getJsonQueryReckoning.cst";
    private String mtime;
    private String num;

    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        // Both values are read only when getParams runs, so setMtime and setNum must be called
        // before the request is built.
        params.add("mtime", getMtime());
        params.add("num", getNum());
        return params;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }
}
