package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class BbBindReqBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_bindInfo.cst";

    public String num;
    public int op;
    public String an;
    public String un;
    public String appid;

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("op", op);
        params.add("an", an);
        params.add("un", un);
        params.add("appid", appid);
        return params;
    }
}
