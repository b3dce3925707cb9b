package com.lorvotec.collect.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One collected test: the rule and scenario that fired it, the network and place, and the results
 * as JSON; upload is 1 once the record reached the server.
 */
@DatabaseTable(tableName = "record")
public class Record {
	@DatabaseField(generatedId = true)
	public int id;
	/** 0 manual test, 1 wireless layer, 2 application layer, 3 Wi-Fi test. */
	@DatabaseField
	public int ruleId;
	@DatabaseField
	public int eventId;
	@DatabaseField
	public long time;
	@DatabaseField
	public String netState;
	@DatabaseField
	public int isWifi;
	@DatabaseField
	public String imei;
	@DatabaseField
	public String phone;
	@DatabaseField
	public double lat;
	@DatabaseField
	public double lng;
	@DatabaseField
	public String data;
	@DatabaseField
	public int upload;
}
