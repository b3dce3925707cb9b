package com.brinetor.mobile.flow.bean;

/**
 * 一条流量获取规则
 */
public class HowGetFlowBean {

    private String rule;
    private int desc;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }
}
