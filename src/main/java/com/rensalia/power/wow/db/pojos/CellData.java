package com.rensalia.power.wow.db.pojos;

import com.j256.ormlite.field.DatabaseField;

/**
 * Main or neighbour cell of one heartbeat; id is the heartbeat id, tag the cell TLV tag (402/407 main, 403/408 neighbour).
 */
public class CellData {
    @DatabaseField
    private int id;
    @DatabaseField
    private int tag;
    @DatabaseField
    private int lac;
    @DatabaseField
    private int cid;
    @DatabaseField
    private int rssi;
    @DatabaseField
    private int psc;
    @DatabaseField
    private int arfcn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getPsc() {
        return psc;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public int getArfcn() {
        return arfcn;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

}
