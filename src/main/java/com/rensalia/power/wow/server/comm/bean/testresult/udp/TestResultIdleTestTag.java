/*
 * Wraps an idle-test summary block and a GPS block into one outer type-length-value block. Its
 * payload is the two child encodings placed back to back after a 4-byte header. The length is
 * computed rather than kept: getL sums the children's getLength values and writes the result into
 * dataLength. toBytes calls getLength before writing that field, so the header carries the sum for
 * the children present at encode time.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class TestResultIdleTestTag implements CommandBean {
    private short type;
    private short dataLength;
    private TestResultIdleTestTotalTag idleTestTotalTag;
    private GPSTlv gpsTlv;

    public TestResultIdleTestTag() {
    }

    public TestResultIdleTestTag(short type, short dataLength, TestResultIdleTestTotalTag idleTestTotalTag, GPSTlv gpsTag) {
        this.type = type;
        this.dataLength = dataLength;
        this.idleTestTotalTag = idleTestTotalTag;
        this.gpsTlv = gpsTag;
    }

    @Override
    public byte[] toBytes() {
        int index = 0;
        // Both children must be set here, because getLength dereferences them to size the buffer.
        // With the idle summary at 20 bytes, the buffer is 24 plus the GPS block's length.
        byte[] b = new byte[this.getLength()];

        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        if (idleTestTotalTag != null) {
            System.arraycopy(idleTestTotalTag.toBytes(), 0, b, index, idleTestTotalTag.getLength());
            // index was 4, so this sets it to 4 plus the child length, the offset just past the
            // idle summary. For the 20-byte summary that is 24.
            index = idleTestTotalTag.getLength() + 4;
        }
        if (gpsTlv != null) {
            System.arraycopy(gpsTlv.toBytes(), 0, b, index, gpsTlv.getLength());
            index += gpsTlv.getLength();
        }
        return b;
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
        // Sums the complete child blocks, headers included, so a 20-byte idle summary plus an
        // N-byte GPS block gives 20 + N.
        dataLength = (short) (idleTestTotalTag.getLength() + gpsTlv.getLength());
        return dataLength;
    }

    public void setL(short dataLength) {
        this.dataLength = dataLength;
    }

    public TestResultIdleTestTotalTag getIdleTestTotalTag() {
        return idleTestTotalTag;
    }

    public void setIdleTestTotalTag(TestResultIdleTestTotalTag idleTestTotalTag) {
        this.idleTestTotalTag = idleTestTotalTag;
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
