/*
 * Builds the request for the feedback info endpoint, combining the common parameters from
 * getPubParams with num, tp, ti, msg and otmsg, each sent under its own field name.
 */
package com.brinetor.mobile.wom.feedback.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 反馈-请求bean
 */
public class OpinionInfo extends BaseRequestBean {
    /**
     * Public, so callers can read the endpoint path without creating a request.
     */
    public static final String tag = "/unify/feedback_info.cst";

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        // Values are read when getParams runs, not when the setters run, so one bean can be reused
        // by changing its fields and calling getParams again; a field that was never set goes
        // through as null.
        RequestParameters params = getPubParams();
        params.add("num", this.num);
        params.add("tp", this.tp);
        params.add("ti", this.ti);
        params.add("msg", this.msg);
        params.add("otmsg", this.otmsg);
        return params;
    }

    private String num;

    private String tp;

    private String ti;

    private String msg;

    private String otmsg;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOtmsg() {
        return otmsg;
    }

    public void setOtmsg(String otmsg) {
        this.otmsg = otmsg;
    }
}
