/*
 * Builds the request for the get-opinion-info endpoint, sending phoneNum under the key "num" plus
 * pn and ct on top of the common parameters.
 */
package com.brinetor.mobile.wom.feedback.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class OpinionInfoPage extends BaseRequestBean {


    public static final String tag = "/unify/feedback_getOpinionInfo.cst";

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        // The field is phoneNum, but the key sent is "num", the same key the other feedback
        // requests use.
        params.add("num", this.phoneNum);
        // pn is a primitive int, so if it is never set it is sent as 0 rather than being absent.
        params.add("pn", this.pn);
        params.add("ct", this.ct);
        return params;
    }

    private String phoneNum;

    private int pn;
    
    private String ct;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
