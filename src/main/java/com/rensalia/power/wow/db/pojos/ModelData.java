package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

/**
 * CMS module endpoint from the register reply (100 report, 103 auto test, 105 score); one row per model id.
 */
public class ModelData {
    @DatabaseField(id = true)
    private int modelId;
    @DatabaseField
    private int cmsId;
    @DatabaseField
    private String ip;
    @DatabaseField
    private int startPort;
    @DatabaseField
    private int stopPort;
    @DatabaseField
    private int state;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getCmsId() {
        return cmsId;
    }

    public void setCmsId(int cmsId) {
        this.cmsId = cmsId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStartPort() {
        return startPort;
    }

    public void setStartPort(int startPort) {
        this.startPort = startPort;
    }

    public int getStopPort() {
        return stopPort;
    }

    public void setStopPort(int stopPort) {
        this.stopPort = stopPort;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
