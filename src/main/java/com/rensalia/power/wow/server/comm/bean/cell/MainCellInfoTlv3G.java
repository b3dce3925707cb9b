/*
 * Packs one cell's LAC, CID, RSSI and ARFCN into a 20-byte TLV: a short type and a short value
 * length, then four ints at offsets 4, 8, 12 and 16. The buffer is sized through getLength, and
 * that call runs getL, which sets valueLength to 16 before it is written at offset 2. Fields are
 * filled only through the setters, because the decode method returns null.
 */
package com.rensalia.power.wow.server.comm.bean.cell;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class MainCellInfoTlv3G extends CellInfoTlv {

    private short type;

    private short valueLength;

    private int rssi;

    private int lac;

    private int cid;

    private int arfcn;

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    /**
     * Fixed value length of this TLV.
     */
    public short getL() {
        // Forced to 16 on every call, replacing any setL value: four 4-byte ints.
        this.valueLength = 16;
        return this.valueLength;
    }

    public void setL(short length) {
        this.valueLength = length;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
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

    public int getArfcn() {
        return arfcn;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    @Override
    public CommandBean toObject(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] toBytes() {
        // Sizing the array calls getL, so valueLength is 16 by the time it is written below.
        byte[] b = new byte[getLength()];
        ByteUtil.putShort(b, type, 0);
        ByteUtil.putShort(b, valueLength, 2);
        ByteUtil.putInt(b, lac, 4);
        ByteUtil.putInt(b, cid, 8);
        ByteUtil.putInt(b, rssi, 12);
        // ARFCN takes bytes 16 to 19, the last four of the 20-byte buffer.
        ByteUtil.putInt(b, arfcn, 16);
        return b;
    }

    @Override
    public String debug() {
        return null;
    }

    @Override
    public short getTag() {
        return 0;
    }

    @Override
    public short getLength() {
        // 16 bytes of value plus 4 bytes of type and length gives 20.
        return (short) (getL() + 4);
    }
}
