/*
 * Holds one snapshot of a network test: the communication id and type, test mode, current test
 * object, the state of each sub-test, cell and position data, and measured results. Callers fill
 * it through setters, and toJsonString writes every field into one JSON object under the key
 * constants declared here. The int constants are the values those keys are expected to carry.
 */
package com.rensalia.power.wow.board;

import com.rensalia.power.wow.log.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EPTestMessage {
	private static final String TAG = "EPTestMessage";
	/**
	 * Values for commType, written under the COMM_TYPE key.
	 */
	public static final int COMM_TYPE_USER = 1;
	public static final int COMM_TYPE_CMS = 2;
	public static final int COMM_TYPE_WEB = 3;
	/**
	 * JSON key for testMode; the TEST_MODE_* constants below are its values, and the gaps between
	 * 2 and 8 are left unused here.
	 */
	public static final String TEST_MODE = "testMode";
	public static final int TEST_MODE_SINGLE = 1;
	public static final int TEST_MODE_DT = 2;
	public static final int TEST_MODE_NORMAL = 8;
	public static final int TEST_MODE_COMPLAINT = 9;
	/**
	 * JSON key for testObj; the TEST_OBJECT_* constants name which sub-test is current, with -1
	 * marking the end.
	 */
	public static final String TEST_OBJECT = "testObject";
	public static final int TEST_OBJECT_READY = 0;
	public static final int TEST_OBJECT_PING = 1;
	public static final int TEST_OBJECT_HTTP = 2;
	public static final int TEST_OBJECT_FTP_UP = 3;
	public static final int TEST_OBJECT_FTP_DOWN = 4;
	public static final int TEST_OBJECT_REPORT = 5;
	public static final int TEST_OBJECT_IDLE = 6;
	public static final int TEST_OBJECT_FINISH = -1;
	/**
	 * JSON keys for the timestamp, the id that ties messages to one test, and the per-sub-test
	 * state fields.
	 */
	public static final String MSG_TIME = "msgTime";
	public static final String COMM_ID = "commId";
	public static final String COMM_TYPE = "commType";
	public static final String IDLE_STATE = "idleState";
	public static final String PING_STATE = "pingState";
	public static final String HTTP_STATE = "httpState";
	public static final String FTP_UP_STATE = "ftpUpState";
	public static final String FTP_DOWN_STATE = "ftpDownState";
	/**
	 * Values for the idle, ping, http, ftpUp and ftpDown state fields.
	 */
	public static final int TEST_STATE_READY = 0;
	public static final int TEST_STATE_DOING = 1;
	public static final int TEST_STATE_FINISH = 2;

	/**
	 * JSON keys for the cell identity, signal strength, coordinates, correctness flag and measured
	 * delay and speeds.
	 */
	public static final String LAC = "lac";
	public static final String CID = "cid";
	public static final String RSSI = "rssi";
	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String IS_CORRECT = "isCorrect";
	public static final String PING_DELAY = "pingDelay";
	public static final String FTP_DOWN_SPEED = "ftpDownSpeed";
	public static final String FTP_UP_SPEED = "ftpUpSpeed";
	public static final String HTTP_DOWN_SPEED = "httpDownSpeed";

	/**
	 * Compared by TestMessageTask against the last time it saw, so a later value is what makes a
	 * message count as new.
	 */
	private long msgTime;
	/**
	 * Matched by TestMessageTask against its own id to decide whether a message belongs to the
	 * test it follows.
	 */
	private int commId;
	private int commType;
	private int testMode;
	/**
	 * Starts at TEST_OBJECT_FINISH (-1), so a message with no test object set reads as finished
	 * instead of TEST_OBJECT_READY (0).
	 */
	private int testObj = TEST_OBJECT_FINISH;
	private int idleState;
	private int pingState;
	private int httpState;
	private int ftpUpState;
	private int ftpDownState;
	private int lac;
	private int cid;
	private int rssi;
	private double lon;
	private double lat;
	private int isCorrect;
	private int pingDelay;
	private double ftpDownSpeed;
	private double ftpUpSpeed;
	private double httpDownSpeed;

    /**
     * Builds the JSON with one put per field, using the key constants, so a key renamed here must
     * change for every reader of these messages. A caller using the defaults gets, for example,
     * testObject -1 and every other number 0.
     */
    public String toJsonString() {

        // Stays null when a put throws JSONException, so callers must handle a null result.
        // Non-finite doubles in lon, lat or the speeds are the values JSONObject.put rejects.
        String jsonStr = null;
        try {
            JSONObject json = new JSONObject();
            json.put(MSG_TIME, this.msgTime);
            json.put(COMM_ID, this.commId);
            json.put(COMM_TYPE, this.commType);
            json.put(TEST_MODE, this.testMode);
            json.put(TEST_OBJECT, this.testObj);
            json.put(IDLE_STATE, this.idleState);
            json.put(PING_STATE, this.pingState);
            json.put(HTTP_STATE, this.httpState);
            json.put(FTP_UP_STATE, this.ftpUpState);
            json.put(FTP_DOWN_STATE, this.ftpDownState);
            json.put(LAC, this.lac);
            json.put(CID, this.cid);
            json.put(RSSI, this.rssi);
            json.put(LON, this.lon);
            json.put(LAT, this.lat);
            json.put(IS_CORRECT, this.isCorrect);
            json.put(PING_DELAY, this.pingDelay);
            json.put(FTP_DOWN_SPEED, this.ftpDownSpeed);
            json.put(FTP_UP_SPEED, this.ftpUpSpeed);
            json.put(HTTP_DOWN_SPEED, this.httpDownSpeed);
            jsonStr = json.toString();
        } catch (JSONException e) {
            MLog.e(TAG, e.toString(), e);
        }
        return jsonStr;
    }

	/**
	 * Leaves every field at its Java default except testObj, which is -1.
	 */
	public EPTestMessage() {
	}

	public EPTestMessage toObject(String Msg) {
		return null;
	}

	public int getCommId() {
		return commId;
	}

	public void setCommId(int commId) {
		this.commId = commId;
	}

	public int getTestMode() {
		return testMode;
	}

	public void setTestMode(int testMode) {
		this.testMode = testMode;
	}

	public int getTestObj() {
		return testObj;
	}

	public int getIdleState() {
		return idleState;
	}

	public void setIdleState(int idleState) {
		this.idleState = idleState;
	}

	public void setTestObj(int testObj) {
		this.testObj = testObj;
	}

	public int getPingState() {
		return pingState;
	}

	public void setPingState(int pingState) {
		this.pingState = pingState;
	}

	public int getHttpState() {
		return httpState;
	}

	public void setHttpState(int httpState) {
		this.httpState = httpState;
	}

	public int getFtpUpState() {
		return ftpUpState;
	}

	public void setFtpUpState(int ftpUpState) {
		this.ftpUpState = ftpUpState;
	}

	public int getFtpDownState() {
		return ftpDownState;
	}

	public void setFtpDownState(int ftpDownState) {
		this.ftpDownState = ftpDownState;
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

	public int getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(int isCorrect) {
		this.isCorrect = isCorrect;
	}

	public int getPingDelay() {
		return pingDelay;
	}

	public void setPingDelay(int pingDelay) {
		this.pingDelay = pingDelay;
	}

	public double getFtpDownSpeed() {
		return ftpDownSpeed;
	}

	public void setFtpDownSpeed(double ftpDownSpeed) {
		this.ftpDownSpeed = ftpDownSpeed;
	}

	public double getFtpUpSpeed() {
		return ftpUpSpeed;
	}

	public void setFtpUpSpeed(double ftpUpSpeed) {
		this.ftpUpSpeed = ftpUpSpeed;
	}

	public double getHttpDownSpeed() {
		return httpDownSpeed;
	}

	public void setHttpDownSpeed(double httpDownSpeed) {
		this.httpDownSpeed = httpDownSpeed;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public int getCommType() {
		return commType;
	}

	public void setCommType(int commType) {
		this.commType = commType;
	}
}
