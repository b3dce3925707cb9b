/*
 * Builds the order submission request. getRequestTag returns the fixed server path, and getParams
 * reads the buyer number, payment method, goods id, quantity, address id and spec string at call
 * time and adds them to the common parameters. The fields must therefore be set first; the int
 * fields go out as 0 if never set.
 */
package com.brinetor.mobile.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class ReferOderSuccessReqBean extends BaseRequestBean {

    private final static String tag = "/womthr/store_referOrder.cst";

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        // Adds each value after the common parameters, with gs sent exactly as set, without
        // splitting its comma-separated entries.
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("pm", pm);
        params.add("gid", gid);
        params.add("bn", bn);
        params.add("aid", aid);
        params.add("gs", gs);
        return params;
    }

    private String num;
    /**
     * 支付方式
     */
    private int pm;
    /**
     * 商品id
     */
    private int gid;
    /**
     * 购买数量
     */
    private int bn;

    /**
     * 商品规格信息 多个 以逗号隔开
     */
    private String gs;
    /**
     * 购买商品地址
     */
    private int aid;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getBn() {
        return bn;
    }

    public void setBn(int bn) {
        this.bn = bn;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getGs() {
        return gs;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

}
