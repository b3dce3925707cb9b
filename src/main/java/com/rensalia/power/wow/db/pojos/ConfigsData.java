/*
 * Stores one set of configuration values as an ORMLite row, and the database assigns id when the
 * row is created. It is a plain holder: every field is a column with a matching getter and setter,
 * and none of them validates or converts its value. No field has an initializer, so on a new
 * object the int fields read 0 and the String fields read null until they are set or loaded from a
 * row. Several fields share names with CmdData (httpTar, pingTar, pingSize, the ftp target, port,
 * paths and credentials) and with HeartData (userLevel, interval1 to interval3), but the shown
 * code does not copy values between them.
 */
package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

/**
 * 从cms拉取下来的配置数据
 *
 */

public class   ConfigsData {
    /**
     * ORMLite fills this with the generated key when the row is created, so it reads 0 before
     * that.
     */
    @DatabaseField(generatedId=true)
    private int id;                       // id
    /**
     * A plain column, not a key or a foreign field, so nothing here keeps it unique or links it to
     * another table.
     */
    @DatabaseField
    private int instanceId;                      // 实例id
    @DatabaseField
    private int idleCount;                 // 久未活动端人员列表数据空闲时间（秒）
    /**
     * heartCount2 and heartCount3 have no heartCount1 partner; interval1 to interval3 further down
     * are separate columns.
     */
    @DatabaseField
    private int heartCount2;              // 心跳上报间隔2（秒）
    @DatabaseField
    private int heartCount3;               // 心跳上报间隔3（秒）
    @DatabaseField
    private int minAccuracy;               // 可作为正常数据上传的精度值

    /**
     * Null on a new object, unlike CmdData, where the same field starts non-null, so callers need
     * a null check before they use it.
     */
    @DatabaseField
    private String httpTar;               // http测试URL
    /**
     * A repeat count with no range check; 0 on a new object, and setters accept 0 or negative
     * values.
     */
    @DatabaseField
    private int httpTestCount;             // http测试重复次数

    @DatabaseField
    private String pingTar;                 // PING目标地址
    @DatabaseField
    private int pingTestCount;            // ping测试重复次数
    @DatabaseField
    private int pingSize;                          //ping 包大小

    /**
     * Null on a new object, like every String field in this class.
     */
    @DatabaseField
    private String ftpTar;                // ftp测试目标地址
    @DatabaseField
    private String ftpUser;               // ftp测试账号
    /**
     * Stored as a plain String column exactly as set, and getFtpPasswd returns the same value.
     */
    @DatabaseField
    private String ftpPasswd;             // ftp测试密码
    @DatabaseField
    private int ftpPort;                  // ftp测试端口号
    @DatabaseField
    private String ftpUpPath;              // ftp测试上传路径
    @DatabaseField
    private String ftpDownPath;            // ftp测试下载路径
    /**
     * Upload and download each have their own count, so each must be set separately.
     */
    @DatabaseField
    private int ftpTestUpCount;            // 上传正常测试循环次数
    @DatabaseField
    private int ftpTestDownCount;          // 下载正常测试循环次数

    /**
     * Held as int here, while HeartData keeps the same limits as short; casting a value above
     * 32767 to short wraps it, for example 40000 becomes -25536.
     */
    @DatabaseField
    private int maxNormalTestCount;        // 正常测试循环的最大次数
    @DatabaseField
    private int maxSpecialTestCount;       // 特殊测试循环的最大次数

    @DatabaseField
    private int lowRssiCount;              // 手机信号强度较低或没有进行正常测试的次数

    /**
     * A plain int with no range check, and 0 until set.
     */
    @DatabaseField
    private int minBatValue;//最低电池电量

    /**
     * The signal thresholds are plain ints with no sign or range check, so the caller decides the
     * scale.
     */
    @DatabaseField
    private int minRssi2G;                // 2G小区绑定可用网络最小信号值
    @DatabaseField
    private int minRssi3G;                // 3G小区绑定可用网络最小信号值

    /**
     * These credentials are separate from ftpUser and ftpPasswd above, and each pair is set on its
     * own.
     */
    @DatabaseField
    private String cmsFtpUser;            // cms ftp用户名
    @DatabaseField
    private String cmsFtpPwd;             // cms ftp密码

    /**
     * A plain int with no range check and no level constants defined here.
     */
    @DatabaseField
    private int userLevel;               // 当前用户等级

    /**
     * interval1 to interval3 are independent columns; nothing keeps them ordered relative to each
     * other.
     */
    @DatabaseField
    private int interval1;                // 最低等级心跳上报间隔（秒）
    @DatabaseField
    private int interval2;                // 中等级心跳上报间隔（秒）
    @DatabaseField
    private int interval3;                // 最高等级心跳上报间隔（秒）

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdleCount() {
        return idleCount;
    }

    public void setIdleCount(int idleCount) {
        this.idleCount = idleCount;
    }

    public int getHeartCount2() {
        return heartCount2;
    }

    public void setHeartCount2(int heartCount2) {
        this.heartCount2 = heartCount2;
    }

    public int getHeartCount3() {
        return heartCount3;
    }

    public void setHeartCount3(int heartCount3) {
        this.heartCount3 = heartCount3;
    }

    public int getMinAccuracy() {
        return minAccuracy;
    }

    public void setMinAccuracy(int minAccuracy) {
        this.minAccuracy = minAccuracy;
    }

    public String getHttpTar() {
        return httpTar;
    }

    public void setHttpTar(String httpTar) {
        this.httpTar = httpTar;
    }

    public int getHttpTestCount() {
        return httpTestCount;
    }

    public void setHttpTestCount(int httpTestCount) {
        this.httpTestCount = httpTestCount;
    }

    public String getPingTar() {
        return pingTar;
    }

    public void setPingTar(String pingTar) {
        this.pingTar = pingTar;
    }

    public int getPingTestCount() {
        return pingTestCount;
    }

    public void setPingTestCount(int pingTestCount) {
        this.pingTestCount = pingTestCount;
    }

    public int getPingSize() {
        return pingSize;
    }

    public void setPingSize(int pingSize) {
        this.pingSize = pingSize;
    }

    public String getFtpTar() {
        return ftpTar;
    }

    public void setFtpTar(String ftpTar) {
        this.ftpTar = ftpTar;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public void setFtpUser(String ftpUser) {
        this.ftpUser = ftpUser;
    }

    public String getFtpPasswd() {
        return ftpPasswd;
    }

    public void setFtpPasswd(String ftpPasswd) {
        this.ftpPasswd = ftpPasswd;
    }

    public int getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
    }

    public String getFtpUpPath() {
        return ftpUpPath;
    }

    public void setFtpUpPath(String ftpUpPath) {
        this.ftpUpPath = ftpUpPath;
    }

    public String getFtpDownPath() {
        return ftpDownPath;
    }

    public void setFtpDownPath(String ftpDownPath) {
        this.ftpDownPath = ftpDownPath;
    }

    public int getFtpTestUpCount() {
        return ftpTestUpCount;
    }

    public void setFtpTestUpCount(int ftpTestUpCount) {
        this.ftpTestUpCount = ftpTestUpCount;
    }

    public int getFtpTestDownCount() {
        return ftpTestDownCount;
    }

    public void setFtpTestDownCount(int ftpTestDownCount) {
        this.ftpTestDownCount = ftpTestDownCount;
    }

    public int getMaxNormalTestCount() {
        return maxNormalTestCount;
    }

    public void setMaxNormalTestCount(int maxNormalTestCount) {
        this.maxNormalTestCount = maxNormalTestCount;
    }

    public int getMaxSpecialTestCount() {
        return maxSpecialTestCount;
    }

    public void setMaxSpecialTestCount(int maxSpecialTestCount) {
        this.maxSpecialTestCount = maxSpecialTestCount;
    }

    public int getLowRssiCount() {
        return lowRssiCount;
    }

    public void setLowRssiCount(int lowRssiCount) {
        this.lowRssiCount = lowRssiCount;
    }

    public int getMinBatValue() {
        return minBatValue;
    }

    public void setMinBatValue(int minBatValue) {
        this.minBatValue = minBatValue;
    }

    public int getMinRssi2G() {
        return minRssi2G;
    }

    public void setMinRssi2G(int minRssi2G) {
        this.minRssi2G = minRssi2G;
    }

    public int getMinRssi3G() {
        return minRssi3G;
    }

    public void setMinRssi3G(int minRssi3G) {
        this.minRssi3G = minRssi3G;
    }

    public String getCmsFtpUser() {
        return cmsFtpUser;
    }

    public void setCmsFtpUser(String cmsFtpUser) {
        this.cmsFtpUser = cmsFtpUser;
    }

    public String getCmsFtpPwd() {
        return cmsFtpPwd;
    }

    public void setCmsFtpPwd(String cmsFtpPwd) {
        this.cmsFtpPwd = cmsFtpPwd;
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

    /**
     * These accessors sit at the end rather than in field order, but they read and write the
     * instanceId column declared second.
     */
    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }
}
