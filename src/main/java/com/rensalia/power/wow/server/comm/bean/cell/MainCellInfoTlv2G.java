/*
 * Packs one cell's LAC, CID and RSSI into a 16-byte TLV: a short type at offset 0, a short value
 * length at 2, then three ints at offsets 4, 8 and 12. toBytes gets its buffer size from
 * getLength, which calls getL and so stores 12 in valueLength before that field is written out.
 * The decode method returns null, so the bean is built by its setters and then encoded.
 */
package com.rensalia.power.wow.server.comm.bean.cell;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class MainCellInfoTlv2G extends CellInfoTlv {

    private short type;

    private short valueLength;

    private int rssi;

    private int lac;

    private int cid;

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
        // Overwrites whatever setL stored, so the value length is always 12: three 4-byte ints.
        this.valueLength = 12;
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

    @Override
    public CommandBean toObject(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] toBytes() {
        // getLength runs here first and, through getL, sets valueLength to 12; the putShort at
        // offset 2 depends on that call having happened.
        byte[] b = new byte[getLength()];
        ByteUtil.putShort(b, type, 0);
        ByteUtil.putShort(b, valueLength, 2);
        ByteUtil.putInt(b, lac, 4);
        ByteUtil.putInt(b, cid, 8);
        // The int at offset 12 fills bytes 12 to 15, exactly the end of the 16-byte array.
        ByteUtil.putInt(b, getRssi(), 12);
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
        // Adds 4 for the type and length shorts, so the total is 12 + 4 = 16 bytes.
        return (short) (getL() + 4);
    }
}
