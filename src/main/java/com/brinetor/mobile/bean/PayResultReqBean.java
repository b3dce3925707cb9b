/*
 * Builds the request that reports a payment result. getRequestTag gives the fixed server path, and
 * getParams adds num, oid, rc and tn to the shared parameters. Fields are read when getParams
 * runs, so all setters must be called before that.
 */
package com.brinetor.mobile.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class PayResultReqBean extends BaseRequestBean {

    private final static String tag = "/womthr/store_paySucBackByPhone.cst";

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        // Starts from the base class's common parameters so these four are sent alongside them; rc
        // goes out as an int and is 0 if never set.
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("oid", oid);
        params.add("rc", rc);
        params.add("tn", tn);

        return params;
    }

    /**
     * 登陆电话号
     */
    private String num;

    /**
     * 流水号
     */
    private String oid;

    /**
     * tn
     */
    private String tn;

    /**
     * 支付返回码
     */
    private int rc;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }
}
