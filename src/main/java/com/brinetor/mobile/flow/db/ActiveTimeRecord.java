package com.brinetor.mobile.flow.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Click times of one button code, kept as "time;time;..." until counted; lastRecordTime is the
 * last time already counted.
 */
@DatabaseTable
public class ActiveTimeRecord {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String code;
    @DatabaseField
    private String times;
    @DatabaseField
    private long lastRecordTime;

    public void setCode(String code) {
        this.code = code;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void append(long time) {
        times = (times == null ? "" : times) + time + ";";
    }

    public long getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(long lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }
}
