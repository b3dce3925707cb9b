package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BroadStateReqBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_readHeartBeat.cst";

    public String num;
    public String un;
    public String uid;
    public String mod;
    public String osv;

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("un", un);
        params.add("uid", uid);
        params.add("mod", mod);
        params.add("osv", osv);
        return params;
    }
}
