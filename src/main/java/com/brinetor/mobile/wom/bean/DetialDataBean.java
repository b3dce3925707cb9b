package com.brinetor.mobile.wom.bean;

import java.io.Serializable;

/**
 * 详单库中每月一条的统计：通话、流量、短信合计（字段见 res/raw/detialdata_config.txt）
 */
public class DetialDataBean implements Serializable {

    private int id;
    private String call;
    private String flow;
    private String sms;
    /** 年月 yyyyMM */
    private String cdate;
    private String phone;
    private String da;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }
}
