/*
 * Records one FTP speed result as an ORMLite row: an app-side speed, NIC down and up speeds, the
 * kind of result, a test time and which attempt it was. Unlike the other tables here, id is an
 * ordinary column and is not generated, so callers must set it themselves. The TYPE_ constants
 * list the values stored in type.
 */
package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

public class FtpTestData {
    /**
     * Without generatedId or id=true, ORMLite treats this as a normal column, so two rows can
     * share an id unless callers prevent it.
     */
    @DatabaseField
    private int id;

    @DatabaseField
    private int num;   //用于双拨测试: 1 或 2；
    @DatabaseField
    private double appSpeed;
    @DatabaseField
    private double nicDownSpeed;
    @DatabaseField
    private double nicUpSpeed;
    @DatabaseField
    private int type;      // 1 :down ;  2: up ; 3: 双拨下载平均值 4：双拨上传平均值
    @DatabaseField
    private long testTime ;
    @DatabaseField
    private int times; // 0:第一次 ; 1:第二次

    /**
     * Codes for the type column; setType accepts any int.
     */
    public static final int TYPE_DOWN = 1;
    public static final int TYPE_UP = 2;
    public static final int TYPE_AVG_DOWN = 3;
    public static final int TYPE_AVG_UP = 4;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAppSpeed() {
        return appSpeed;
    }

    public void setAppSpeed(double appSpeed) {
        this.appSpeed = appSpeed;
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
}
