/*
 * Packs one cell's LAC, CID and RSSI into a 16-byte TLV with the same layout as the other 2G cell
 * bean: type and value length as shorts, then three ints at offsets 4, 8 and 12. Unlike that bean,
 * toBytes reads the type and length through getT and getL. The written length is therefore 12 no
 * matter what order the other methods were called in.
 */
package com.rensalia.power.wow.server.comm.bean.cell;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class NbCellInfoTlv2G extends CellInfoTlv {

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
        // Always resets the value length to 12, the size of the three int fields, ignoring setL.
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
        byte[] b = new byte[getLength()];
        ByteUtil.putShort(b, getT(), 0);
        // Calling getL here writes 12 directly, without relying on an earlier getLength call.
        ByteUtil.putShort(b, getL(), 2);
        ByteUtil.putInt(b, lac, 4);
        ByteUtil.putInt(b, cid, 8);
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
        // 12 + 4 header bytes = 16, the array size used by toBytes.
        return (short) (getL() + 4);
    }
}
