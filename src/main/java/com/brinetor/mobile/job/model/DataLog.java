/*
 * ORMLite table row that records a phone number and a time against a job id and step id pair,
 * keyed by a generated integer id.
 */
package com.brinetor.mobile.job.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DataLog {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField public String phoneNumber ;
    @DatabaseField public long ctime;
    @DatabaseField public String jobId;
    @DatabaseField public String stepId;
}
