package com.brinetor.mobile.flow.bean;

/**
 * 一个赚流量任务：menus 为计数的按钮编码（逗号分隔），rate 为两次计数的最小间隔（秒），fNum/mNum 为已完成/最多次数
 */
public class TaskInfoBean {

    private String taskId;
    private String tname;
    private String btname;
    private String con;
    private int type;
    private String menus;
    private int rate;
    private String sort;
    private int fNum;
    private int mNum;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMenus() {
        return menus;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getfNum() {
        return fNum;
    }

    public void setfNum(int fNum) {
        this.fNum = fNum;
    }

    public int getmNum() {
        return mNum;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }
}
