package com.lorvotec.collect.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Collect rule. Ids 1 (wireless layer) and 2 (application layer) give the test delays; the
 * scenario ids 3, 5, 6 and 7 switch their events on.
 */
@DatabaseTable(tableName = "rule")
public class Rule {
	@DatabaseField(id = true)
	public int id;
	/** Seconds the screen must stay on before the test. */
	@DatabaseField
	public int screenOnTime;
	/** Seconds between timer tests. */
	@DatabaseField
	public long cycleTime;
}
