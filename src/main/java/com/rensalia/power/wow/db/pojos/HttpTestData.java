/*
 * Holds one HTTP test result as a row that ORMLite maps through the @DatabaseField annotation on
 * each field. Callers fill it through the setters and read it back through the getters, which
 * store and return values directly with no checks or conversions.
 */
package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

public class HttpTestData {
    /**
     * Two fixed codes, 1 and 0; no field or method in this class reads them.
     */
    public static final int success = 1;
    public static final int fail = 0;
    
    @DatabaseField
    private int id;
    @DatabaseField
    private int num;
    @DatabaseField
    private int conn;
    @DatabaseField
    private int connTime;
    @DatabaseField
    private int down;
    @DatabaseField
    private double downSpeed;
    @DatabaseField
    private long testTime;
    @DatabaseField
    private int times;
    
    /**
     * Starts at 0.0, so a row saved without calling the NIC speed setters stores zero for both
     * speeds.
     */
    @DatabaseField
    private double nicUpSpeed = 0.0;
    @DatabaseField
    private double nicDownSpeed = 0.0;
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public int getConn() {
        return conn;
    }
    public void setConn(int conn) {
        this.conn = conn;
    }
    public int getConnTime() {
        return connTime;
    }
    public void setConnTime(int connTime) {
        this.connTime = connTime;
    }
    public int getDown() {
        return down;
    }
    public void setDown(int down) {
        this.down = down;
    }
    public double getDownSpeed() {
        return downSpeed;
    }
    public void setDownSpeed(double downSpeed) {
        this.downSpeed = downSpeed;
    }
    public long getTestTime() {
        return testTime;
    }
    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }
    public int getTimes() {
        return times;
    }
    public void setTimes(int times) {
        this.times = times;
    }
    public double getNicUpSpeed() {
        return nicUpSpeed;
    }
    public void setNicUpSpeed(double nicUpSpeed) {
        this.nicUpSpeed = nicUpSpeed;
    }
    public double getNicDownSpeed() {
        return nicDownSpeed;
    }
    public void setNicDownSpeed(double nicDownSpeed) {
        this.nicDownSpeed = nicDownSpeed;
    }
}
