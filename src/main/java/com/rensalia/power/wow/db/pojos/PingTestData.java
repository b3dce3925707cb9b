/*
 * Holds one ping test result as a row that ORMLite maps through the @DatabaseField annotation on
 * each field. Callers fill it through the setters and read it back through the getters, which
 * store and return values directly with no checks.
 */
package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

public class PingTestData {
    /**
     * Two fixed codes, 0 and 1; setLost takes any int, so nothing here limits lost to them.
     */
    public static final int NOT_LOST = 0;
    public static final int IS_LOST = 1;
    @DatabaseField
    private int id;
    @DatabaseField
    private int num;
    /**
     * Starts at -1 rather than 0, so a row saved without a delay set stores -1.
     */
    @DatabaseField
    private int delay = -1;
    @DatabaseField
    private int ttl;
    @DatabaseField
    private int lost;
    @DatabaseField
    private long testTime;
    @DatabaseField
    private int pingTimes;
    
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
    public int getDelay() {
        return delay;
    }
    public void setDelay(int delay) {
        this.delay = delay;
    }
    public int getTtl() {
        return ttl;
    }
    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
    public int getLost() {
        return lost;
    }
    public void setLost(int lost) {
        this.lost = lost;
    }
    public long getTestTime() {
        return testTime;
    }
    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }
    public int getPingTimes() {
        return pingTimes;
    }
    public void setPingTimes(int pingTimes) {
        this.pingTimes = pingTimes;
    }
}
