/*
 * Represents one call record: the other party's number, date, deducted points and duration as
 * strings, plus a server id. getContentValues turns it into a ContentValues row keyed by the
 * FIELD_ column names, while localName and location are transient and only carried in memory.
 */
package com.calvetor.unicomcall.api.pojo;

import android.content.ContentValues;

import java.io.Serializable;

public class CallLogItem implements Serializable {

	private static final long serialVersionUID = -6612330846868706223L;

	/**
	 * Column names used by getContentValues; FIELE_LOCTAION is not among the columns that method
	 * writes.
	 */
	public static String FIELD_LOGID = "log_id";
	public static String FIELD_CALLNUMBER = "call_number";
	public static String FIELD_DATE = "date";
	public static String FIELD_COSTPOINT = "cost_point";
	public static String FIELD_BILLSEC = "bill_sec";
	public static String FIELE_LOCTAION = "location";

	/**
	 * Read and written through getServerId and setServerId, and stored under the log_id column.
	 */
	private int id;

	/**
	 * 对方号码
	 */
	private String callNumber;

	private String toUserName;

	/**
	 * 呼叫日期
	 */
	private String date;

	/**
	 * 扣除点数
	 */
	private String costPoint;

	/**
	 * 通话时长
	 */
	private String billSec;

	/**
	 * 本地用户名称
	 */
	private transient String localName;

	/**
	 * 号码归属地.
	 */
	private transient String location;

	public String getCallNumber() {
		return callNumber;
	}

	public int getServerId() {
		return id;
	}

	public void setServerId(int id) {
		this.id = id;
	}

	public void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String datetime) {
		this.date = datetime;
	}

	public String getCostPoint() {
		return costPoint;
	}

	public void setCostPoint(String costPoint) {
		this.costPoint = costPoint;
	}

	public String getBillSec() {
		return billSec;
	}

	public void setBillSec(String billSec) {
		this.billSec = billSec;
	}

	/**
	 * Only five columns are filled; toUserName, localName and location are left out, so they never
	 * reach a row built here.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(FIELD_CALLNUMBER, callNumber);
		cv.put(FIELD_DATE, date);
		cv.put(FIELD_COSTPOINT, costPoint);
		cv.put(FIELD_BILLSEC, billSec);
		cv.put(FIELD_LOGID, id);
		return cv;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
