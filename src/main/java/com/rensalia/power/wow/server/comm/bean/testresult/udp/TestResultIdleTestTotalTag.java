/*
 * Encodes an idle-test summary as a fixed 20-byte type-length-value block: a 2-byte type, a 2-byte
 * length, then four ints for location area, cell, and idle test start and end times. getL forces
 * dataLength to 16, and getLength adds the 4-byte header. toBytes calls getLength to size its
 * buffer before writing dataLength, so the encoded length field is 16 regardless of the value
 * given to the constructor or setL. Parent blocks such as the idle test wrapper copy this encoding
 * whole and rely on getLength for its size.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class TestResultIdleTestTotalTag implements CommandBean {
    private short type;
    private short dataLength;
    private int lac;
    private int cellId;
    private int idleTestStartTime;
    private int idleTestEndTime;

    public TestResultIdleTestTotalTag() {
    }

    public TestResultIdleTestTotalTag(short type, short dataLength, int lac, int cellId, int idleTestStartTime, int idleTestEndTime) {
        this.type = type;
        this.dataLength = dataLength;
        this.lac = lac;
        this.cellId = cellId;
        this.idleTestStartTime = idleTestStartTime;
        this.idleTestEndTime = idleTestEndTime;
    }

    @Override
    public byte[] toBytes() {
        int index = 0;
        // Sizing through getLength also resets dataLength to 16, and that must happen before the
        // length field is written below.
        byte[] b = new byte[this.getLength()];

        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        ByteUtil.putInt(b, lac, index);
        index += 4;
        ByteUtil.putInt(b, cellId, index);
        index += 4;
        ByteUtil.putInt(b, idleTestStartTime, index);
        index += 4;
        ByteUtil.putInt(b, idleTestEndTime, index);
        // Ends at index 20, which matches the buffer size: 4 header bytes plus four ints of 4
        // bytes each.
        index += 4;

        return b;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    public short getL() {
        // The payload is four 4-byte ints, 16 bytes in all. Writing that back into dataLength
        // overrides any earlier setL value.
        dataLength = 16;
        return dataLength;
    }

    public void setL(short dataLength) {
        this.dataLength = dataLength;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getIdleTestStartTime() {
        return idleTestStartTime;
    }

    public void setIdleTestStartTime(int idleTestStartTime) {
        this.idleTestStartTime = idleTestStartTime;
    }

    public int getIdleTestEndTime() {
        return idleTestEndTime;
    }

    public void setIdleTestEndTime(int idleTestEndTime) {
        this.idleTestEndTime = idleTestEndTime;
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
