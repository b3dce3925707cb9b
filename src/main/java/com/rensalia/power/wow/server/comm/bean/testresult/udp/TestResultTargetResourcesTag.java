/*
 * Encodes a resource string as a fixed 64-byte type-length-value block. It holds a 2-byte type, a
 * 2-byte length that getL forces to 60, then a 60-byte field with the string's bytes, zero-padded
 * at the end when the string is shorter.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

public class TestResultTargetResourcesTag implements CommandBean {

    private short type;
    private short dataLength;
    private String targetResources;

    public TestResultTargetResourcesTag() {
    }

    public TestResultTargetResourcesTag(short type, short dataLength, String targetResources) {
        this.type = type;
        this.dataLength = dataLength;
        this.targetResources = targetResources;
    }

    @Override
    public byte[] toBytes() {
        byte[] b = new byte[getLength()];
        Arrays.fill(b, (byte) 0);
        int index = 0;
        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        // getBytes uses the platform default charset. The string must be non-null and encode to at
        // most 60 bytes, or arraycopy throws IndexOutOfBoundsException, since the buffer is only
        // 64 bytes.
        byte[] array = targetResources.getBytes();
        System.arraycopy(array, 0, b, index, array.length);
        // The index advances by the fixed field width, not the string's byte count, so the unused
        // tail stays zero from the fill above.
        index += 60;

        return b;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    public short getL() {
        dataLength = 60;
        return dataLength;
    }

    public void setL(short dataLength) {
        this.dataLength = dataLength;
    }

    public String getTargetResources() {
        return targetResources;
    }

    public void setTargetResources(String targetResources) {
        this.targetResources = targetResources;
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
        return (short) (this.getL() + 4);
    }

    @Override
    public CommandBean toObject(byte[] bytes) {
        return null;
    }
}
