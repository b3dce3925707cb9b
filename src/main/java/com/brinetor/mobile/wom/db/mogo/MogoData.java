package com.brinetor.mobile.wom.db.mogo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 开屏广告的展示/点击记录，由MogoDataService批量上报
 */
public class MogoData {

    @DatabaseField(generatedId = true)
    private int id;
    /** 广告位id */
    @DatabaseField
    private String code;
    /** yyyyMMddHHmmss */
    @DatabaseField
    private String timeLog;
    /** 1：展示；2：点击 */
    @DatabaseField
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
