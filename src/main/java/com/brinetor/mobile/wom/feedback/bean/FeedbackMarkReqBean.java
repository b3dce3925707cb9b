/*
 * Builds the request for the feedback mark endpoint: the common parameters from getPubParams plus
 * num.
 */
package com.brinetor.mobile.wom.feedback.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 获取未读条数,请求实体
 */
public class FeedbackMarkReqBean extends BaseRequestBean {
    private static final String tag = "/unify/feedback_getMark.cst";

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        // num is read when getParams runs, so setNum must be called first; if it is never set,
        // null is passed.
        params.add("num", this.num);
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
