/*
 * Carries one test command: its identity and creation time, plus the settings for its HTTP, PING,
 * FTP and drive test parts, all as mutable fields with getters and setters. Callers fill it
 * through the setters and then call toJsonString, which writes the fields under the keys from
 * CommAttribute. The int constants name values for the commType, testMode and ftpTestType fields,
 * but the setters accept any int without checking it against them.
 */
package com.rensalia.power.wow.comm;

import com.rensalia.power.wow.log.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试命令消息
 */
public class CommMessage {
	/**
	 * Tag passed to MLog when building the JSON fails.
	 */
	private static final String TAG = "CommMessage";
	//————————————----命令类型-——————————————
	public static final int COMM_TYPE_USER = 1;
	public static final int COMM_TYPE_CMS = 2;
	public static final int COMM_TYPE_WEB = 3;
	//————————————-——测试模式-—————————————
	public static final int TEST_MODE_SINGLE = 1;
	/**
	 * The test mode values are not contiguous (1, 2, 8, 9), so code testing them must compare
	 * against each constant rather than a range.
	 */
	public static final int TEST_MODE_DT = 2;
	public static final int TEST_MODE_NORMAL = 8;
	public static final int TEST_MODE_COMPLAINT = 9;
	//—————————————FTP测试类型———————
	public static final int TYPE_FTP_NOT_TEST = 0;		//FTP不测试
	/**
	 * ftpTestType starts at TYPE_FTP_NOT_TEST, so a message whose FTP type setter is never called
	 * serializes with FTP off.
	 */
	public static final int TYPE_FTP_ONLY_UP = 1;		//FTP测试只上传
	public static final int TYPE_FTP_ONLY_DOWN = 2;		//FTP测试只测试下载
	public static final int TYPE_FTP_UP_DOWN = 3;		//FTP测试同时测试上下载
	/**
	 * 命令流水号
	 */
	private int id;
	/**
	 * 命令实例ID
	 */
	private int instanceId;
	/**
	 * 启动流水号
	 */
	private int serialNum;
	/**
	 * 命令创建时间
	 */
	private int commCreatTime;

	// ------------------以下属性是测试实例属性----------------
	/**
	 * 测试对象
	 */
	private int testObject = 0;
	/**
	 * 测试模式
	 */
	private int testMode;
	/**
	 * 命令类型
	 */
	private int commType;
	/**
	 * 是否自动任务
	 */
	private int isAuto = 1;
	/**
	 * 是否室外测试
	 */
	private int isOutDoor = 0;
	/**
	 * FTP测试类型
	 */
	private int ftpTestType = TYPE_FTP_NOT_TEST;
	/**
	 * HTTP测试目标地址
	 */
	private String httpTar = "";
	/**
	 * PING测试目标地址
	 */
	private String pingTar = "";
	/**
	 * PING包大小
	 */
	private int pingSize = 32;;
	/**
	 * FTP测试目标地址
	 */
	private String ftpTar = "";
	/**
	 * FTP测试目标端口
	 */
	private int ftpPort;
	/**
	 * FTP上传路径
	 */
	private String ftpUpPath = "";
	/**
	 * FTP下载路径
	 */
	private String ftpDownPath = "";
	/**
	 * FTP的用户名
	 */
	private String ftpUser = "";
	/**
	 * FTP的密码
	 */
	private String ftpPasswd = "";
	/**
	 * 拨测类型
	 */
	private int dtType = 0;
	/**
	 * 拨测时长
	 */
	private int dtTestTime = 0;
	/**
	 * 拨测次数
	 */
	private int dtTestTimes = 0;

	/**
	 * id is held only on the object; toJsonString does not write it, so it is absent from the JSON
	 * string.
	 */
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

	public int getTestObject() {
		return testObject;
	}

	public void setTestObject(int testObject) {
		this.testObject = testObject;
	}

	public int getTestMode() {
		return testMode;
	}

	/**
	 * Stores the mode as given; nothing ties it to the TEST_MODE_ constants.
	 */
	public void setTestMode(int testMode) {
		this.testMode = testMode;
	}

	public int getCommType() {
		return commType;
	}

	public void setCommType(int commType) {
		this.commType = commType;
	}

	public int getIsAuto() {
		return isAuto;
	}

	/**
	 * isAuto defaults to 1 and isOutDoor to 0; both are ints written to JSON unchanged, so any
	 * value stored here reaches the output as is.
	 */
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

	/**
	 * pingSize starts at 32, the same starting value PingData uses for packageLength; it is
	 * written under CommAttribute.PINT_SIZE, whose value is pingSize.
	 */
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

	/**
	 * The password is kept as given and written into the JSON string unchanged.
	 */
	public void setFtpPasswd(String ftpPasswd) {
		this.ftpPasswd = ftpPasswd;
	}

	public int getDtType() {
		return dtType;
	}

	public void setDtType(int dtType) {
		this.dtType = dtType;
	}

	public int getDtTestTime() {
		return dtTestTime;
	}

	public void setDtTestTime(int dtTestTime) {
		this.dtTestTime = dtTestTime;
	}

	public int getDtTestTimes() {
		return dtTestTimes;
	}

	public void setDtTestTimes(int dtTestTimes) {
		this.dtTestTimes = dtTestTimes;
	}

	/**
	 * Builds a JSONObject with 21 entries, one per field except id, and returns its compact text,
	 * so callers must handle a null result from the failure path.
	 */
	public String toJsonString() {
		String jsonStr = null;
		try {
			JSONObject json = new JSONObject();
			json.put(CommAttribute.INSTANCE_ID, instanceId);
			json.put(CommAttribute.SERIAL_NUM, serialNum);
			json.put(CommAttribute.COMM_CREAT_TIME, commCreatTime);
			json.put(CommAttribute.TEST_OBJECT, testObject);
			json.put(CommAttribute.TEST_MODE, testMode);
			json.put(CommAttribute.COMM_TYPE, commType);
			json.put(CommAttribute.IS_AUTO, isAuto);
			json.put(CommAttribute.IS_OUT_DOOR, isOutDoor);
			json.put(CommAttribute.FTP_TEST_TYPE, ftpTestType);
			json.put(CommAttribute.HTTP_TAR, httpTar);
			json.put(CommAttribute.PING_TAR, pingTar);
			json.put(CommAttribute.PINT_SIZE, pingSize);
			json.put(CommAttribute.FTP_TAR, ftpTar);
			json.put(CommAttribute.FTP_PORT, ftpPort);
			json.put(CommAttribute.FTP_UP_PATH, ftpUpPath);
			json.put(CommAttribute.FTP_DOWN_PATH, ftpDownPath);
			json.put(CommAttribute.FTP_USER, ftpUser);
			json.put(CommAttribute.FTP_PASSWD, ftpPasswd);
			json.put(CommAttribute.DT_TYPE, dtType);
			json.put(CommAttribute.DT_TEST_TIME, dtTestTime);
			json.put(CommAttribute.DT_TEST_TIMES, dtTestTimes);
			jsonStr = json.toString();
		} catch (JSONException e) {
			// Logs the error and falls through, leaving jsonStr at null.
			MLog.e(TAG, e.toString(), e);
		}
		return jsonStr;
	}

	public CommMessage toObject() {
		return null;
	}
}
