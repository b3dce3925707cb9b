package com.brinetor.mobile.wom.hb;

import com.j256.ormlite.field.DatabaseField;

/**
 * 用户亮屏/锁屏行为，附带当时的小区信息
 */
public class UserAction {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int actionType;
    @DatabaseField
    private int cid;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private int lac;
    @DatabaseField
    private int psc;
    @DatabaseField
    private int rssi;
    @DatabaseField
    private int nw;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setNw(int nw) {
        this.nw = nw;
    }
}
