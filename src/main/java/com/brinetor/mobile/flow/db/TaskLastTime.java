package com.brinetor.mobile.flow.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last click time already counted for one task (tid).
 */
@DatabaseTable
public class TaskLastTime {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String tid;
    @DatabaseField
    private long lastTime;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
