package com.lorvotec.collect.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Hour slot of a rule: from beginTime (inclusive) to endTime (exclusive), in hours of the day.
 */
@DatabaseTable(tableName = "time")
public class Time {
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public int ruleId;
	@DatabaseField
	public int beginTime;
	@DatabaseField
	public int endTime;
}
