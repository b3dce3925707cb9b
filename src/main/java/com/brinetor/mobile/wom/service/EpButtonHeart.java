/*
 * Holds the fields of one heartbeat report and turns them into request parameters. Callers fill it
 * through the setters, and the request side reads getRequestParameters. Unset fields keep their
 * defaults of an empty string or 0, so every key is always sent.
 */
package com.brinetor.mobile.wom.service;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * @description: 心跳上报的bean
 */
public class EpButtonHeart implements RequestMessageInterface{

    /**
     * 上报
     */
    public static String URL = "http://heartbeat.example:8080/newwom/login_addHeartInfo.cst";

    //用户的手机号码
    private String num = "";
    /**
     * ic, im and iso are sent as plain ints. HeartbeatReportedService computes same-named values
     * as 0 or 1 flags from the push and warning preferences.
     */
    private int ic = 0;
    private int im = 0;
    private int iso = 0;
    private String ver = "";
    //客户手机型号
    private String mod = "";
    private String time = "";
    private String token = "";
    private String operate = "";
    private String idcode = "";
    private String ss = "";
    private long cot = 0;

    //该字段是保存wom的版本号
    private String wver = "";

    //该字段保存wlan数据
    private String wlan = "";


    @Override
    public RequestParameters getRequestParameters() {
        // Builds fourteen parameters, each keyed by its own field's name, in field order with wver
        // and wlan last. Repeated calls reflect whatever the setters have changed in between.
        RequestParameters requestParameters = new RequestParameters();
        requestParameters.add("num", this.num);
        requestParameters.add("ic", this.ic);
        requestParameters.add("im", this.im);
        requestParameters.add("iso", this.iso);
        requestParameters.add("ver", this.ver);
        requestParameters.add("mod", this.mod);
        requestParameters.add("time", this.time);
        requestParameters.add("token", this.token);
        requestParameters.add("operate", this.operate);
        requestParameters.add("idcode", this.idcode);
        requestParameters.add("ss", this.ss);
        requestParameters.add("cot", this.cot);

        requestParameters.add("wver", this.wver);
        requestParameters.add("wlan", this.wlan);
        return requestParameters;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public void setIm(int im) {
        this.im = im;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public void setCot(long cot) {
        this.cot = cot;
    }

    public void setWver(String wver) {
        this.wver = wver;
    }

    public void setWlan(String wlan) {
        this.wlan = wlan;
    }
}
