/*
 * Builds the request that submits opinion information by adding num, con, mod and cont to the
 * common parameters from getPubParams, each under a key equal to its field name.
 */
package com.brinetor.mobile.wom.feedback.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class FeedbackReqBean extends BaseRequestBean {
    private static final String tag = "/unify/feedback_commitOpinionInfo.cst";

    @Override
    public String getRequestTag() {
        return tag;
    }
    
    @Override
    public RequestParameters getParams() {
        // All four fields are read when getParams runs, so every setter must be called first; a
        // field that was never set is handed to RequestParameters as null.
        RequestParameters params = getPubParams();
        params.add("num", this.num);
        params.add("con", this.con);
        params.add("mod", this.mod);
        params.add("cont", this.cont);
        return params;
    }
    
    private String num;
    private String con;
    private String mod;
    private String cont;
    public String getNum() {
        return num;
    }
    public void setNum(String num) {
        this.num = num;
    }
    public String getCon() {
        return con;
    }
    public void setCon(String con) {
        this.con = con;
    }
    public String getMod() {
        return mod;
    }
    public void setMod(String mod) {
        this.mod = mod;
    }
    public String getCont() {
        return cont;
    }
    public void setCont(String cont) {
        this.cont = cont;
    }
}
