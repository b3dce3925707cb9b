package com.brinetor.mobile.broadband.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 宽带报障补充留言
 */
public class RequestMessageBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_addMessage.cst";

    public String phoneNumber;
    public String subNumber;
    public String message;

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", phoneNumber);
        params.add("sn", subNumber);
        params.add("msg", message);
        return params;
    }
}
