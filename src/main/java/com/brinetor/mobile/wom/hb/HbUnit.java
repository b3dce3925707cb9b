package com.brinetor.mobile.wom.hb;

import com.j256.ormlite.field.DatabaseField;

/**
 * 菜单操作心跳：每个菜单编号一行，记录每次点击的时间(逗号分隔)
 */
public class HbUnit {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String code;
    @DatabaseField
    private String timeLog;
    @DatabaseField
    private int amount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(String timeLog) {
        this.timeLog = timeLog;
    }
}
