package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BroadStopReqBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_stopBandSpeed.cst";

    private String num;
    private String et;
    private String uid;
    private String un;
    private String mod;
    private String osv;

    public void setNum(String num) {
        this.num = num;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getEt() {
        return et;
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("et", et);
        params.add("uid", uid);
        params.add("un", un);
        params.add("mod", mod);
        params.add("osv", osv);
        return params;
    }
}
