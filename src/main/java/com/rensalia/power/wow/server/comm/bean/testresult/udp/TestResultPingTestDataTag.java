/*
 * Builds an outer type-length-value block for a ping test whose payload is three child encodings
 * in a fixed order: the ping summary, the target resource string block, then the GPS block. getL
 * derives the payload length by summing each child's full getLength and stores it in dataLength.
 * toBytes sizes its buffer through getLength before writing the header, so the length field
 * matches the children present at encode time. All three children must be set before encoding,
 * since getL dereferences each one.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class TestResultPingTestDataTag implements CommandBean {
    private short type;
    private short dataLength;
    private TestResultPingTestTotalDataTag pingTestTotalDataTag;
    private TestResultTargetResourcesTag targetResourcesTag;
    private GPSTlv gpsTlv;

    public TestResultPingTestDataTag() {
    }

    public TestResultPingTestDataTag(short type, short dataLength, TestResultPingTestTotalDataTag pingTestTotalDataTag
            , TestResultTargetResourcesTag targetResourcesTag, GPSTlv gpsTag) {
        this.type = type;
        this.dataLength = dataLength;
        this.pingTestTotalDataTag = pingTestTotalDataTag;
        this.targetResourcesTag = targetResourcesTag;
        this.gpsTlv = gpsTag;
    }

    @Override
    public byte[] toBytes() {
        int index = 0;
        // With a 49-byte ping summary and a 64-byte target block, the buffer is 4 + 49 + 64 + the
        // GPS block length.
        byte[] b = new byte[this.getLength()];

        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        if (pingTestTotalDataTag != null) {
            System.arraycopy(pingTestTotalDataTag.toBytes(), 0, b, index, pingTestTotalDataTag.getLength());
            // index was 4, so this places it at 4 + 49 = 53, just past the ping summary.
            index = pingTestTotalDataTag.getLength() + 4;
        }
        if (targetResourcesTag != null) {
            System.arraycopy(targetResourcesTag.toBytes(), 0, b, index, targetResourcesTag.getLength());
            // The 64-byte target block fills offsets 53 to 116, so the GPS block starts at 117.
            index += targetResourcesTag.getLength();
        }
        if (gpsTlv != null) {
            System.arraycopy(gpsTlv.toBytes(), 0, b, index, gpsTlv.getLength());
            index += gpsTlv.getLength();
        }
        return b;
    }

    public TestResultTargetResourcesTag getTargetResourcesTag() {
        return targetResourcesTag;
    }

    public void setTargetResourcesTag(TestResultTargetResourcesTag targetResourcesTag) {
        this.targetResourcesTag = targetResourcesTag;
    }

    public GPSTlv getGpsTlv() {
        return gpsTlv;
    }

    public void setGpsTlv(GPSTlv gpsTlv) {
        this.gpsTlv = gpsTlv;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    public short getL() {
        // Each term is a complete child block including its own 4-byte header: 49 + 64 + the GPS
        // length.
        dataLength = (short) (pingTestTotalDataTag.getLength() + targetResourcesTag.getLength() + gpsTlv.getLength());
        return dataLength;
    }

    public void setL(short dataLength) {
        this.dataLength = dataLength;
    }

    public TestResultPingTestTotalDataTag getPingTestTotalDataTag() {
        return pingTestTotalDataTag;
    }

    public void setPingTestTotalDataTag(TestResultPingTestTotalDataTag pingTestTotalDataTag) {
        this.pingTestTotalDataTag = pingTestTotalDataTag;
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
