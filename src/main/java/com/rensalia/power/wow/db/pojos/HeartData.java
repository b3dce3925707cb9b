/*
 * Holds one heartbeat sample as an ORMLite row: device identity and versions, link speeds,
 * location fix, radio and power states, the heartbeat intervals and test limits in force, and
 * resend tags. The database assigns id when the row is created. The state column tracks reporting;
 * it starts at ISNOT_REPORTED_STATE (0) and becomes REPORTED_STATE (1) only through setState.
 * Apart from phoneType and state, no field has an initializer, so the other numbers read 0 and the
 * Strings read null on a new object.
 */
package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

public class HeartData {

    /**
     * ORMLite fills this with the generated key when the row is created, so it reads 0 before
     * that.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * A plain int with no range check.
     */
    @DatabaseField
    private int num;

    @DatabaseField
    private int phoneType = 2;     // 1:ios; 2:android
    @DatabaseField
    private int heartType;
    /**
     * upSpeed and downSpeed are doubles with no unit conversion in this class.
     */
    @DatabaseField
    private double upSpeed;
    @DatabaseField
    private double downSpeed;
    @DatabaseField
    private int userLevel;        // 用户等级
    @DatabaseField
    private int interval1;        // 最低等级心跳上报间隔（秒）
    @DatabaseField
    private int interval2;
    @DatabaseField
    private int interval3;
    /**
     * Declared as short, while ConfigsData holds the same limits as int; casting a larger int
     * wraps it, for example 40000 becomes -25536.
     */
    @DatabaseField
    private short maxNorTestCount;  // 双拨最大次数
    @DatabaseField
    private short maxSpacialTestCount;  // 特殊测试最大次数

    /**
     * tag and totalTag are shorts, and nothing here checks tag against totalTag.
     */
    @DatabaseField
    private short tag;               // 重传tag
    @DatabaseField
    private short totalTag;          // 重传总tag

    @DatabaseField
    private String appVersion;
    @DatabaseField
    private String sysVersion;
    @DatabaseField
    private String phoneModel;
    /**
     * The name is capitalized, and ORMLite derives the column name from the field name by default,
     * so the column is named Battery.
     */
    @DatabaseField
    private int Battery;
    @DatabaseField
    private int isRepay;

    /**
     * startTime and endTime are int here but long in CmdData, so a long value above
     * Integer.MAX_VALUE would not fit if it were narrowed into them.
     */
    @DatabaseField
    private int startTime;
    @DatabaseField
    private int endTime;

    /**
     * lon and lat have no range check and read 0 on a new object, which is also a valid
     * coordinate, so 0 alone does not mean unset.
     */
    @DatabaseField
    private double lon;
    @DatabaseField
    private double lat;
    /**
     * accuracy and speed are shorts, so they can hold at most 32767.
     */
    @DatabaseField
    private short accuracy;
    @DatabaseField
    private short speed;
    @DatabaseField
    private int altitude;
    /**
     * An int flag with no codes defined in this class.
     */
    @DatabaseField
    private int isCorrect;

    @DatabaseField
    private int dataType;

    /**
     * These network flags and states are plain ints with no constants here, so their codes depend
     * on whoever sets them.
     */
    @DatabaseField
    private int isAirplane;
    @DatabaseField
    private int isWifi;
    @DatabaseField
    private int is3g;
    @DatabaseField
    private int isOpenData;
    @DatabaseField
    private int serviceState;
    @DatabaseField
    private int wifiState;
    /**
     * The column name follows the field spelling netWorkSate, so renaming the field also renames
     * the column.
     */
    @DatabaseField
    private int netWorkSate;

    @DatabaseField
    private int chargeState;
    @DatabaseField
    private int callingState;
    @DatabaseField
    private int isIdle;

    @DatabaseField
    private int state = 0;     // 是否已经上报

    /**
     * Values for state; setState accepts any other int as well.
     */
    public static final int REPORTED_STATE = 1;
    public static final int ISNOT_REPORTED_STATE = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public short getTag() {
        return tag;
    }

    public void setTag(short tag) {
        this.tag = tag;
    }

    public short getTotalTag() {
        return totalTag;
    }

    public void setTotalTag(short totalTag) {
        this.totalTag = totalTag;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public int getHeartType() {
        return heartType;
    }

    public void setHeartType(int heartType) {
        this.heartType = heartType;
    }

    public double getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(double upSpeed) {
        this.upSpeed = upSpeed;
    }

    public double getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(double downSpeed) {
        this.downSpeed = downSpeed;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getInterval1() {
        return interval1;
    }

    public void setInterval1(int interval1) {
        this.interval1 = interval1;
    }

    public int getInterval2() {
        return interval2;
    }

    public void setInterval2(int interval2) {
        this.interval2 = interval2;
    }

    public int getInterval3() {
        return interval3;
    }

    public void setInterval3(int interval3) {
        this.interval3 = interval3;
    }

    public short getMaxNorTestCount() {
        return maxNorTestCount;
    }

    public void setMaxNorTestCount(short maxNorTestCount) {
        this.maxNorTestCount = maxNorTestCount;
    }

    public short getMaxSpacialTestCount() {
        return maxSpacialTestCount;
    }

    public void setMaxSpacialTestCount(short maxSpacialTestCount) {
        this.maxSpacialTestCount = maxSpacialTestCount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public int getBattery() {
        return Battery;
    }

    /**
     * The parameter battery differs in case from the field Battery, so the bare assignment targets
     * the field.
     */
    public void setBattery(int battery) {
        Battery = battery;
    }

    public int getIsRepay() {
        return isRepay;
    }

    public void setIsRepay(int isRepay) {
        this.isRepay = isRepay;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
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

    public short getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(short accuracy) {
        this.accuracy = accuracy;
    }

    public short getSpeed() {
        return speed;
    }

    public void setSpeed(short speed) {
        this.speed = speed;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIsAirplane() {
        return isAirplane;
    }

    public void setIsAirplane(int isAirplane) {
        this.isAirplane = isAirplane;
    }

    public int getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(int isWifi) {
        this.isWifi = isWifi;
    }

    public int getIs3g() {
        return is3g;
    }

    public void setIs3g(int is3g) {
        this.is3g = is3g;
    }

    public int getIsOpenData() {
        return isOpenData;
    }

    public void setIsOpenData(int isOpenData) {
        this.isOpenData = isOpenData;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    public int getNetWorkSate() {
        return netWorkSate;
    }

    public void setNetWorkSate(int netWorkSate) {
        this.netWorkSate = netWorkSate;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public int getCallingState() {
        return callingState;
    }

    public void setCallingState(int callingState) {
        this.callingState = callingState;
    }

    public int getIsIdle() {
        return isIdle;
    }

    public void setIsIdle(int isIdle) {
        this.isIdle = isIdle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
