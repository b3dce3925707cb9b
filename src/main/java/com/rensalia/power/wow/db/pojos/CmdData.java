/*
 * Holds one test command as a row persisted through ORMLite: each annotated field maps to a
 * column, and the database fills id when the row is created. The int constants list the codes
 * stored in state, commType, ftpTestType, testMode, isAuto and isOutDoor, but no setter checks a
 * value against them. Callers move a command through state only by setter calls, starting from
 * STATE_CREAT_COMM, the default. Field initializers only give defaults for objects built in code;
 * a row read back from the database carries its stored values instead.
 */
package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

/**
 * 命令
 *
 */

public class CmdData {
    /**
     * ORMLite writes the generated key back into this field when the row is created, so a new
     * command holds 0 here until it has been inserted.
     */
    @DatabaseField(generatedId=true)
    private int id;              // id
    @DatabaseField
    private int instanceId;     // 实例id
    @DatabaseField
    private int serialNum;       // 测试的序列号
    /**
     * Held in an int, while startTime and endTime are long; the shown code never relates these
     * fields to each other.
     */
    @DatabaseField
    private int commCreatTime;   // 创建命令时间（秒）
    @DatabaseField
    private int appTestType = 0;    // app请求测试状态
    @DatabaseField
    private String appVersion = "";  // app版本号
    /**
     * No initializer, so a new command holds 0, which is none of COMM_TYPE_USER (1), COMM_TYPE_CMS
     * (2) or COMM_TYPE_WEB (3) until setCommType is called.
     */
    @DatabaseField
    private int commType;         //命令来源：CMS ,Web,app
    /**
     * No initializer, so a new command holds 0, which matches none of the TEST_MODE_ codes (1, 2,
     * 8, 9) until setTestMode is called.
     */
    @DatabaseField
    private int testMode;          // 测试模式：单次测试，双拨测试，投诉测试
    @DatabaseField
    private int isAuto = 1;           // 是否自动测试
    /**
     * Defaults to 0, the value of IS_UNKNOW, rather than IS_OUTDOOR (1) or IS_NOT_OUTDOOR (2).
     */
    @DatabaseField
    private int isOutDoor = 0;         // 是否户外
    /**
     * Defaults to TYPE_FTP_NOT_TEST (0); the ftp target, port, paths and credentials below only
     * matter for the other TYPE_FTP_ codes.
     */
    @DatabaseField
    private int ftpTestType = 0;  // ftp测试类型
    @DatabaseField
    private String httpTar = "";  // http目标地址
    @DatabaseField
    private String pingTar = "";
    @DatabaseField
    private int pingSize;                          //ping 包大小
    @DatabaseField
    private String ftpTar = "";
    @DatabaseField
    private int ftpPort;
    @DatabaseField
    private String ftpUpPath = "";           // 上传路径
    @DatabaseField
    private String ftpDownPath = "";         // 下载路径
    @DatabaseField
    private String ftpUser = "";
    /**
     * Stored as a plain String column exactly as set, and getFtpPasswd returns the same value.
     */
    @DatabaseField
    private String ftpPasswd = "";
    /**
     * startTime and endTime both start at 0 and change only through their setters.
     */
    @DatabaseField
    private long startTime = 0;
    @DatabaseField
    private long endTime = 0;
    @DatabaseField
    private int fileState = 0;  // 是否有生成文件的状态
    /**
     * Starts at STATE_CREAT_COMM (0); setState accepts any int, so STATE_TEST_END, STATE_RP_FINISH
     * and STATE_DESTROY are reached only when a caller sets them.
     */
    @DatabaseField
    private int state = 0;    // 测试命令状态
    @DatabaseField
    private int spacialCmd = 0;  // 特推命令


    /***********************************************************
     * 下面的字段用于重传
     *
     */
    @DatabaseField
    private int isRepay = 0;
    /**
     * Starts at 0 like isRepay, while isWifi below starts at 1.
     */
    @DatabaseField
    private int netWorkType = 0;
    @DatabaseField
    private int isWifi = 1;



    /**
     * Codes for the state column, in lifecycle order from creation (0) to destruction (3);
     * setState does not validate against them.
     */
    public static final int STATE_CREAT_COMM = 0;
    public static final int STATE_TEST_END = 1;
    public static final int STATE_RP_FINISH = 2;   // 结果上报结束
    public static final int STATE_DESTROY = 3;     // 销毁

    /**
     * Codes for the commType column; the value 0 that a new object holds is not among them.
     */
    public static final int COMM_TYPE_USER = 1;  // 用户命令
    public static final int COMM_TYPE_CMS = 2;   // CMS命令
    public static final int COMM_TYPE_WEB = 3;   // WEB命令

    /**
     * Codes for ftpTestType: 1 and 2 pick a single direction and 3 picks both.
     */
    public static final int TYPE_FTP_NOT_TEST = 0;
    public static final int TYPE_FTP_ONLY_UP = 1;
    public static final int TYPE_FTP_ONLY_DOWN = 2;
    public static final int TYPE_FTP_UP_DOWN = 3;

    /**
     * The values are not contiguous (1, 2, 8, 9), so they cannot be treated as a range or used as
     * array indexes.
     */
    public static final int TEST_MODE_SINGLE = 1; // 系统特推：单次测试模式
    public static final int TEST_MODE_DT = 2; // 双拨测试
    public static final int TEST_MODE_NORMAL = 8; // 8、普通模式
    public static final int TEST_MODE_COMPLAINT = 9;  // 投诉测试

    /**
     * Codes for the isAuto column.
     */
    public static final int IS_AUTO = 0;        // 自动测试
    public static final int IS_NOT_AUTO = 1;    // 非自动

    public static final int IS_OUTDOOR = 1;        // 户外
    public static final int IS_NOT_OUTDOOR = 2;    // 非户外

    /**
     * This is the value isOutDoor holds on a new command.
     */
    public static final int IS_UNKNOW = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public int getCommCreatTime() {
        return commCreatTime;
    }

    public void setCommCreatTime(int commCreatTime) {
        this.commCreatTime = commCreatTime;
    }

    public int getAppTestType() {
        return appTestType;
    }

    public void setAppTestType(int appTestType) {
        this.appTestType = appTestType;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public int getIsOutDoor() {
        return isOutDoor;
    }

    public void setIsOutDoor(int isOutDoor) {
        this.isOutDoor = isOutDoor;
    }

    public int getFtpTestType() {
        return ftpTestType;
    }

    public void setFtpTestType(int ftpTestType) {
        this.ftpTestType = ftpTestType;
    }

    public String getHttpTar() {
        return httpTar;
    }

    public void setHttpTar(String httpTar) {
        this.httpTar = httpTar;
    }

    public String getPingTar() {
        return pingTar;
    }

    public void setPingTar(String pingTar) {
        this.pingTar = pingTar;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSpacialCmd() {
        return spacialCmd;
    }

    public void setSpacialCmd(int spacialCmd) {
        this.spacialCmd = spacialCmd;
    }

    public int getIsRepay() {
        return isRepay;
    }

    public void setIsRepay(int isRepay) {
        this.isRepay = isRepay;
    }

    public int getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public int getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(int isWifi) {
        this.isWifi = isWifi;
    }
}
