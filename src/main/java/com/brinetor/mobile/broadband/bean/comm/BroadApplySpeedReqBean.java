package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BroadApplySpeedReqBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_applyBandSpeed.cst";

    private String num;
    private String band;
    private String st;
    private String uid;
    private String un;
    private String mod;
    private String osv;

    public void setNum(String num) {
        this.num = num;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setSt(String st) {
        this.st = st;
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

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("band", band);
        params.add("st", st);
        params.add("uid", uid);
        params.add("un", un);
        params.add("mod", mod);
        params.add("osv", osv);
        return params;
    }
}
