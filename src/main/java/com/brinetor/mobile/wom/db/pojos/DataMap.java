package com.brinetor.mobile.wom.db.pojos;

import com.j256.ormlite.field.DatabaseField;

/**
 * 单值缓存：按key保存服务器返回的数据（栏目、广告等）
 */
public class DataMap {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(unique = true)
    private String key;
    @DatabaseField
    private String value;
    @DatabaseField
    private long time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
