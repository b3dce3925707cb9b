package com.brinetor.mobile.flow.bean;

/**
 * 一个流量包（flow_flowQuery 的 vas 项）：pd 业务id，pn 名称，pm 描述，pb 状态，pp 包类型，pc 短信办理指令
 */
public class FlowPreBean {

    private String pd;
    private String pn;
    private String pm;
    private int pb;
    private int pp;
    private String pc;

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public int getPb() {
        return pb;
    }

    public void setPb(int pb) {
        this.pb = pb;
    }

    public int getPp() {
        return pp;
    }

    public void setPp(int pp) {
        this.pp = pp;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }
}
