package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BroadBindReqBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_bind.cst";

    private String num;
    private String ud;
    private String un;
    private String uid;
    private String mod;
    private String osv;

    public void setNum(String num) {
        this.num = num;
    }

    public void setUd(String ud) {
        this.ud = ud;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
        params.add("ud", ud);
        params.add("un", un);
        params.add("uid", uid);
        params.add("mod", mod);
        params.add("osv", osv);
        return params;
    }
}
