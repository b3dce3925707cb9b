package com.brinetor.mobile.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * Asks for the UnionPay serial number (tn) of order oid, paid by num.
 */
public class NowPayReqBean extends BaseRequestBean {

    private final static String tag = "/womthr/store_nowPay.cst";

    /**
     * 登陆电话号
     */
    private String num;

    /**
     * 订单号
     */
    private String oid;

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("oid", oid);
        return params;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
