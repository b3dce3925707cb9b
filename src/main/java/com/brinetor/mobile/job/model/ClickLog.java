/*
 * ORMLite table row for one button click, holding phone number, time and button id under a
 * generated integer key.
 */
package com.brinetor.mobile.job.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ClickLog {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField public String phoneNumber ;
    @DatabaseField public long ctime;
    @DatabaseField public String btnId;
}
