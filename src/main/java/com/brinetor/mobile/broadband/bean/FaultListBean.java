package com.brinetor.mobile.broadband.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 宽带报障：查询报障状态与故障类型列表
 */
public class FaultListBean extends BaseRequestBean {

    public static final String tag = "/unify/bro_getFaultList.cst";

    public String phoneNumber;
    public String account;

    public FaultListBean(String phoneNumber, String account) {
        this.phoneNumber = phoneNumber;
        this.account = account;
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", phoneNumber);
        params.add("an", account);
        return params;
    }
}
