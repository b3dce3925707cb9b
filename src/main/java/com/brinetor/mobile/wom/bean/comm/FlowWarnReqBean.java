/*
 * Builds the flow-warning request for /womthrah/vas_fluxWarning.cst; the only extra parameter is
 * the phone number, sent as num.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * "流量预警"功能 - client到server发送的数据结构
 * 
 *
 */
public class FlowWarnReqBean extends BaseRequestBean {

    public FlowWarnReqBean() {
    }
    @Override
    public String getRequestTag() {
        return tag;
    }

    private static final String tag = "/womthrah/vas_fluxWarning.cst";

    private String phoneNum;


    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", phoneNum);// 手机号码
        return params;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
  

}
