package com.wom.floatview.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One ORMLite row per click on the floating window; the id is the click time joined to the phone
 * number, set by the caller.
 */
@DatabaseTable
public class FloatClickLog {
    @DatabaseField(id = true)
    public String id;
    @DatabaseField public String phoneNumber;
    @DatabaseField public long ctime;
    @DatabaseField public String btnId;
    @DatabaseField public String jobId;
}
