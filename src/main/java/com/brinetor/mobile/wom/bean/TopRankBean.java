package com.brinetor.mobile.wom.bean;

import java.util.List;

/**
 * 联络达人排行：每项是一个Map(mnum号码、time次数、top名次)
 */
public class TopRankBean {

    private boolean success;
    private String msg;
    private String smCode;
    private String waitTime;
    @SuppressWarnings("rawtypes")
    private List dataList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSmCode() {
        return smCode;
    }

    public void setSmCode(String smCode) {
        this.smCode = smCode;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    @SuppressWarnings("rawtypes")
    public List getDataList() {
        return dataList;
    }

    @SuppressWarnings("rawtypes")
    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
