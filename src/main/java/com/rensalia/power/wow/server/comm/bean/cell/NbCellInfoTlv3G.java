/*
 * Packs a PSC short and an RSSI int into a 10-byte TLV, after a short type and a short value
 * length. toBytes writes the fields with a running index that advances by the width of each field.
 * The value length comes from getL, which always yields 6.
 */
package com.rensalia.power.wow.server.comm.bean.cell;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class NbCellInfoTlv3G extends CellInfoTlv {

    private short type;

    private short valueLength;

    private int rssi;

    private short psc;

    public short getPsc() {
        return psc;
    }

    public void setPsc(short psc) {
        this.psc = psc;
    }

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
        // Fixed at 6: a 2-byte PSC followed by a 4-byte RSSI; any setL value is replaced.
        this.valueLength = 6;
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


    @Override
    public CommandBean toObject(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] toBytes() {
        byte[] b = new byte[getLength()];
        int index = 0;
        ByteUtil.putShort(b, getT(), index);
        index += 2;
        ByteUtil.putShort(b, getL(), index);
        index += 2;
        // The PSC is a short here, so RSSI starts at offset 6, not 4 as in the other cell beans.
        ByteUtil.putShort(b, psc, index);
        index += 2;
        ByteUtil.putInt(b, getRssi(), index);
        // The index ends at 10, equal to getLength(), so the buffer is exactly filled.
        index += 4;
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
        return (short) (getL() + 4);
    }
}
