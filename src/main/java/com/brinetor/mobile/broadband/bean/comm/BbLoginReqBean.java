package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BbLoginReqBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_checkLogin.cst";

    public String ud;
    public String ps;
    public int opty;
    public int tp;
    public int sx;
    public int sy;
    public String mod;
    public String osv;
    public String ma;
    public String pt;
    public String appid;

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("ud", ud);
        params.add("ps", ps);
        params.add("opty", opty);
        params.add("tp", tp);
        params.add("sx", sx);
        params.add("sy", sy);
        params.add("mod", mod);
        params.add("osv", osv);
        params.add("ma", ma);
        params.add("pt", pt);
        params.add("appid", appid);
        return params;
    }
}
