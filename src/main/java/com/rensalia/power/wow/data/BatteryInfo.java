package com.rensalia.power.wow.data;

/**
 * Battery state from the last ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryInfo {
    private int batteryLevel;
    private int batteryHealth;
    private int batteryPlugged;
    private int batteryScale;
    private int batteryStatus;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public int getBatteryPlugged() {
        return batteryPlugged;
    }

    public void setBatteryPlugged(int batteryPlugged) {
        this.batteryPlugged = batteryPlugged;
    }

    public int getBatteryScale() {
        return batteryScale;
    }

    public void setBatteryScale(int batteryScale) {
        this.batteryScale = batteryScale;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

}
