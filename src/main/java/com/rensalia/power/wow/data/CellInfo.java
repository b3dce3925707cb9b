/*
 * Stores a cell's identifiers and received power, and builds one from an Android
 * NeighboringCellInfo by converting its signal reading to dBm.
 */
package com.rensalia.power.wow.data;

import android.telephony.NeighboringCellInfo;

/**
 * 小区GSM小区信息
 * 
 */
public class CellInfo {
    /**cellID*/
    private int cid;
    /**lac*/
    private int lac;
    /**psc*/
    private int psc;
    /**接收功率,单位：dbm*/
    private int rxPower;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getPsc() {
        return psc;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public int getRxPower() {
        return rxPower;
    }

    public void setRxPower(int rxPower) {
        this.rxPower = rxPower;
    }

    /**
     * 转换邻区信息
     * 
     * @param info
     */
    public static CellInfo toNbCellInfo(NeighboringCellInfo info) {
        CellInfo nbCellInfo = new CellInfo();
        // rssi应该转化成单位为dBm的值：[-113,-51]，所以此处转换
        int rxPower = Math.abs(info.getRssi());
        // Magnitudes 0 to 31 are taken as signal steps: 0 gives -113, 10 gives -93 and 31 gives
        // -51. A negative raw value with magnitude up to 31 also takes this path.
        if (rxPower >= 0 && rxPower <= 31) {
            rxPower = rxPower * 2 - 113;
        } else if (info.getRssi() != NeighboringCellInfo.UNKNOWN_RSSI) {
            // Larger magnitudes are read as dBm and made negative, so both 85 and -85 give -85;
            // the unknown marker skips this step and stays as its absolute value.
            rxPower *= -1;
        }
        nbCellInfo.setRxPower(rxPower);
        nbCellInfo.setCid(info.getCid());
        nbCellInfo.setLac(info.getLac());
        nbCellInfo.setPsc(info.getPsc());
        return nbCellInfo;
    }

    /**
     * The power is labelled rssi in the output although it holds the converted dBm value.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("cid=").append(cid).append(",").append("lac=").append(lac).append(",")
                .append("psc=").append(psc).append(",").append("rssi=").append(rxPower);
        return sb.toString();
    }
    
}
