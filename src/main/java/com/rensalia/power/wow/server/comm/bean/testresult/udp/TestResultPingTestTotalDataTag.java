/*
 * Encodes a ping test summary as a fixed 49-byte type-length-value block. After the 2-byte type
 * and 2-byte length come seven ints (location area, cell, packet length, count, and max, min and
 * average delay), a single byte, a double for the loss rate, and start and end times. getL pins
 * the payload size at 45 and getLength adds the 4-byte header. toBytes sizes the buffer through
 * getLength before writing dataLength, so the length field reads 45. The single byte breaks 4-byte
 * alignment, so a decoder must step by exact field widths.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

public class TestResultPingTestTotalDataTag implements CommandBean {
    private short type;
    private short dataLength;
    private int lac;
    private int cellId;
    private int testPackageLength;
    private int testNum;
    private int maximumDelay;
    private int minimumDelay;
    private int avgDelay;
    private byte survivalTime;
    private double packetLossRate;
    private int startTime;
    private int endTime;

    public TestResultPingTestTotalDataTag() {
    }

    /**
     * The dataLength argument lasts only until the next getL or getLength call, which overwrites
     * it with 45.
     */
    public TestResultPingTestTotalDataTag(short type, short dataLength, int lac, int cellId, int testPackageLength, int testNum, int maximumDelay, int minimumDelay, int avgDelay, byte survivalTime, double packketLossRate, int startTime, int endTime) {
        this.type = type;
        this.dataLength = dataLength;
        this.lac = lac;
        this.cellId = cellId;
        this.testPackageLength = testPackageLength;
        this.testNum = testNum;
        this.maximumDelay = maximumDelay;
        this.minimumDelay = minimumDelay;
        this.avgDelay = avgDelay;
        this.survivalTime = survivalTime;
        this.packetLossRate = packketLossRate;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public byte[] toBytes() {
        // Calling getLength here sets dataLength to 45 before the header is written.
        byte[] array = new byte[this.getLength()];
        Arrays.fill(array, (byte) 0);
        int index = 0;

        ByteUtil.putShort(array, type, index);
        index += 2;
        ByteUtil.putShort(array, dataLength, index);
        index += 2;
        ByteUtil.putInt(array, lac, index);
        index += 4;
        ByteUtil.putInt(array, cellId, index);
        index += 4;
        ByteUtil.putInt(array, testPackageLength, index);
        index += 4;
        ByteUtil.putInt(array, testNum, index);
        index += 4;
        ByteUtil.putInt(array, maximumDelay, index);
        index += 4;
        ByteUtil.putInt(array, minimumDelay, index);
        index += 4;
        ByteUtil.putInt(array, avgDelay, index);
        index += 4;
        // The seven ints end at offset 32, so this byte sits at offset 32 and is copied as-is with
        // no conversion.
        array[index] = survivalTime;
        index += 1;
        // Because of the single byte before it, the double starts at offset 33, which is not a
        // multiple of 4, and fills 33 to 40.
        ByteUtil.putDouble(array, packetLossRate, index);
        index += 8;
        // The two trailing ints land at offsets 41 and 45 and end at 49, the buffer size.
        ByteUtil.putInt(array, startTime, index);
        index += 4;
        ByteUtil.putInt(array, endTime, index);
        index += 4;

        return array;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    public short getL() {
        // 7 ints (28) + 1 byte + 1 double (8) + 2 ints (8) = 45. Storing the value here replaces
        // any constructor or setL value.
        dataLength = 45;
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

    public int getTestPackageLength() {
        return testPackageLength;
    }

    public void setTestPackageLength(int testPackageLength) {
        this.testPackageLength = testPackageLength;
    }

    public int getTestNum() {
        return testNum;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
    }

    public int getMaximumDelay() {
        return maximumDelay;
    }

    public void setMaximumDelay(int maximumDelay) {
        this.maximumDelay = maximumDelay;
    }

    public int getMinimumDelay() {
        return minimumDelay;
    }

    public void setMinimumDelay(int minimumDelay) {
        this.minimumDelay = minimumDelay;
    }

    public int getAvgDelay() {
        return avgDelay;
    }

    public void setAvgDelay(int avgDelay) {
        this.avgDelay = avgDelay;
    }

    public byte getSurvivalTime() {
        return survivalTime;
    }

    public void setSurvivalTime(byte survivalTime) {
        this.survivalTime = survivalTime;
    }

    public double getPacketLossRate() {
        return packetLossRate;
    }

    public void setPacketLossRate(double packketLossRate) {
        this.packetLossRate = packketLossRate;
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
