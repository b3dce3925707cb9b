/*
 * Decodes a 5-byte reply into a new bean: the type short at offset 0, the length short at offset 2
 * and one result byte at offset 4. The reported length is a fixed 5 and does not depend on the
 * decoded length field.
 */
package com.rensalia.power.wow.server.comm.bean.complaint;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class CMSComplaint implements CommandBean {
    /**
     * Default type code, used until setT or a decode replaces it.
     */
    private short type = (short) 0x0233;
    private short valueLength;
    private byte result;

    @Override
    public CommandBean toObject(byte[] bytes) {
        // Decoding fills a fresh instance and leaves the receiver untouched; callers must use the
        // returned object.
        CMSComplaint cmsComplaint = new CMSComplaint();
        cmsComplaint.setT(ByteUtil.getShort(bytes, 0));
        cmsComplaint.setL(ByteUtil.getShort(bytes, 2));
        // The input needs at least 5 bytes, or reading index 4 throws
        // ArrayIndexOutOfBoundsException.
        cmsComplaint.setResult(bytes[4]);
        return cmsComplaint;
    }

    @Override
    public byte[] toBytes() {
        return null;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    public short getL() {
        return valueLength;
    }

    public void setL(short valueLength) {
        this.valueLength = valueLength;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }


    @Override
    public short getTag() {
        return 0;
    }

    @Override
    public String debug() {
        return null;
    }

    @Override
    public short getLength() {
        // Constant 5 = 2-byte type + 2-byte length + 1 result byte.
        return 5;
    }
}
