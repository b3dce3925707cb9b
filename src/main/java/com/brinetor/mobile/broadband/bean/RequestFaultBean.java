package com.brinetor.mobile.broadband.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 宽带报障提交
 */
public class RequestFaultBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_commitFault.cst";

    public String phoneNumber;
    public String fautCode;
    public String account;
    public String address;
    public int brandType;
    public String userName;
    public String faultPhenomenon;

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", phoneNumber);
        params.add("fc", fautCode);
        params.add("an", account);
        params.add("addr", address);
        params.add("bt", brandType);
        params.add("un", userName);
        params.add("fd", faultPhenomenon);
        return params;
    }
}
