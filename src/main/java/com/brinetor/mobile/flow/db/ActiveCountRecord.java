package com.brinetor.mobile.flow.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Counted clicks of one button code (bcode) for one task (tid); lastTime is when the count last
 * changed.
 */
@DatabaseTable
public class ActiveCountRecord {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String tid;
    @DatabaseField
    private String bcode;
    @DatabaseField
    private int count;
    @DatabaseField(columnName = "lastComputeTime")
    private long lastTime;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getBcode() {
        return bcode;
    }

    public void setBcode(String bcode) {
        this.bcode = bcode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
