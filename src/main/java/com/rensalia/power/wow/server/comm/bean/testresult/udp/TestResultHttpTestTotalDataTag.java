/*
 * Serializes one HTTP test summary record into a fixed 76-byte type-length-value block. The block
 * holds a 2-byte type, a 2-byte length, then 72 bytes of cell identity, response-time statistics,
 * download-speed statistics, and start and end times. toBytes sizes its buffer through getLength,
 * which calls getL. getL overwrites dataLength with 72 before anything is written, so the length
 * field in the output is 72 whatever setL stored. ByteUtil writes the fields at fixed offsets in
 * declaration order, and a reader must use the same order and widths.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class TestResultHttpTestTotalDataTag implements CommandBean {
    private short type;
    private short dataLength;
    private int lac;
    private int cellId;
    private int testNum;
    private int maxResponseTime;
    private int minesponseTime;
    private int avgResponseTime;
    private double responsePercentage;// 回应率
    private double maxDownSpeed;
    private double minDownSpeed;
    private double avgDownSpeed;
    private double downPercentage;// 下载率
    private int startTime;
    private int endTime;

    @Override
    public byte[] toBytes() {
        int index = 0;
        // Allocating through getLength also resets dataLength to 72, so this call must come before
        // the length field is written on the next lines.
        byte[] b = new byte[this.getLength()];

        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        // The payload begins at offset 4, and the six ints that follow fill offsets 4 to 27.
        ByteUtil.putInt(b, lac, index);
        index += 4;
        ByteUtil.putInt(b, cellId, index);
        index += 4;
        ByteUtil.putInt(b, testNum, index);
        index += 4;
        ByteUtil.putInt(b, maxResponseTime, index);
        index += 4;
        ByteUtil.putInt(b, minesponseTime, index);
        index += 4;
        ByteUtil.putInt(b, avgResponseTime, index);
        index += 4;
        // The doubles start at offset 28, and five of them at 8 bytes each fill offsets 28 to 67.
        ByteUtil.putDouble(b, responsePercentage, index);
        index += 8;
        ByteUtil.putDouble(b, maxDownSpeed, index);
        index += 8;
        ByteUtil.putDouble(b, minDownSpeed, index);
        index += 8;
        ByteUtil.putDouble(b, avgDownSpeed, index);
        index += 8;
        ByteUtil.putDouble(b, downPercentage, index);
        index += 8;
        // The two trailing ints land at offsets 68 and 72, so the final index reaches 76, exactly
        // the buffer size.
        ByteUtil.putInt(b, startTime, index);
        index += 4;
        ByteUtil.putInt(b, endTime, index);
        index += 4;
        return b;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    /**
     * Returns the fixed payload size and also stores it in dataLength: 6 ints (24) + 5 doubles
     * (40) + 2 ints (8) = 72.
     */
    public short getL() {
        dataLength = 72;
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

    public int getTestNum() {
        return testNum;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
    }

    public int getMaxResponseTime() {
        return maxResponseTime;
    }

    public void setMaxResponseTime(int maxResponseTime) {
        this.maxResponseTime = maxResponseTime;
    }

    public int getMinesponseTime() {
        return minesponseTime;
    }

    public void setMinesponseTime(int minesponseTime) {
        this.minesponseTime = minesponseTime;
    }

    public int getAvgResponseTime() {
        return avgResponseTime;
    }

    public void setAvgResponseTime(int avgResponseTime) {
        this.avgResponseTime = avgResponseTime;
    }

    public double getResponsePercentage() {
        return responsePercentage;
    }

    public void setResponsePercentage(double responsePercentage) {
        this.responsePercentage = responsePercentage;
    }

    public double getMaxDownSpeed() {
        return maxDownSpeed;
    }

    public void setMaxDownSpeed(double maxDownSpeed) {
        this.maxDownSpeed = maxDownSpeed;
    }

    public double getMinDownSpeed() {
        return minDownSpeed;
    }

    public void setMinDownSpeed(double minDownSpeed) {
        this.minDownSpeed = minDownSpeed;
    }

    public double getAvgDownSpeed() {
        return avgDownSpeed;
    }

    public void setAvgDownSpeed(double avgDownSpeed) {
        this.avgDownSpeed = avgDownSpeed;
    }

    public double getDownPercentage() {
        return downPercentage;
    }

    public void setDownPercentage(double downPercentage) {
        this.downPercentage = downPercentage;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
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
