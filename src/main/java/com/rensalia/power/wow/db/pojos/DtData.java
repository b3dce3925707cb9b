package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

/**
 * One drive-test sample; id is the command id.
 */
public class DtData {
    @DatabaseField
    private int id;
    @DatabaseField
    private int type;
    @DatabaseField
    private long time;
    @DatabaseField
    private double lon;
    @DatabaseField
    private double lat;
    @DatabaseField
    private int lac;
    @DatabaseField
    private int cid;
    @DatabaseField
    private int rssi;
    @DatabaseField
    private int isCorrect;
    @DatabaseField
    private double nicDownSpeed;
    @DatabaseField
    private double nicUpSpeed;
    @DatabaseField
    private double appDownSpeed;
    @DatabaseField
    private double appUpSpeed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public double getNicDownSpeed() {
        return nicDownSpeed;
    }

    public void setNicDownSpeed(double nicDownSpeed) {
        this.nicDownSpeed = nicDownSpeed;
    }

    public double getNicUpSpeed() {
        return nicUpSpeed;
    }

    public void setNicUpSpeed(double nicUpSpeed) {
        this.nicUpSpeed = nicUpSpeed;
    }

    public double getAppDownSpeed() {
        return appDownSpeed;
    }

    public void setAppDownSpeed(double appDownSpeed) {
        this.appDownSpeed = appDownSpeed;
    }

    public double getAppUpSpeed() {
        return appUpSpeed;
    }

    public void setAppUpSpeed(double appUpSpeed) {
        this.appUpSpeed = appUpSpeed;
    }

}
