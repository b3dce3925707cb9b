/*
 * Encodes a phone status snapshot as a fixed 20-byte type-length-value block. It holds a 2-byte
 * type, a 2-byte length, a 1-byte phone type, a 4-byte phone time, then eleven single-byte switch
 * and status flags. Each flag byte is copied straight from its field, so the code that sets and
 * reads them decides what the values mean. getL fixes the payload at 16 bytes and getLength adds
 * the header, and toBytes sizes its buffer through getLength before writing dataLength, so the
 * length field written is 16. The field order in toBytes defines the layout, and any decoder must
 * match it.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

public class TestResultSwitchStatusTag implements CommandBean {
    private short type;
    private short dataLength;
    private byte phoneType;
    private int phoneTime;
    private byte dataType;
    private byte flightModeSwitch;
    private byte wifiSwitch;
    private byte switch3G;
    private byte dataSwitch;
    private byte noServiceStatus;
    private byte wifiConnectionStatus;
    private byte networkStatus;
    private byte chargeStatus;
    private byte callStatus;
    private byte isIdle;

    public TestResultSwitchStatusTag() {
    }

    /**
     * The arguments are stored in the same order toBytes writes them. The dataLength argument is
     * replaced by 16 as soon as getL or getLength runs.
     */
    public TestResultSwitchStatusTag(short type, short dataLength, byte phoneType, int phoneTime, byte dataType, byte flightModeSwitch, byte wifiSwitch, byte switch3g, byte dataSwitch, byte noServiceStatus, byte wifiConnectionStatus, byte networkStatus, byte hargeStatus, byte callStatus, byte isIdle) {
        this.type = type;
        this.dataLength = dataLength;
        this.phoneType = phoneType;
        this.phoneTime = phoneTime;
        this.dataType = dataType;
        this.flightModeSwitch = flightModeSwitch;
        this.wifiSwitch = wifiSwitch;
        this.switch3G = switch3g;
        this.dataSwitch = dataSwitch;
        this.noServiceStatus = noServiceStatus;
        this.wifiConnectionStatus = wifiConnectionStatus;
        this.networkStatus = networkStatus;
        this.chargeStatus = hargeStatus;
        this.callStatus = callStatus;
        this.isIdle = isIdle;
    }

    @Override
    public byte[] toBytes() {
        // Sizing through getLength resets dataLength to 16 before it is written.
        byte[] b = new byte[this.getLength()];
        Arrays.fill(b, (byte) 0);
        int index = 0;

        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        // The phone type is one byte at offset 4, so the int phone time starts at the unaligned
        // offset 5 and ends at 8.
        b[index] = phoneType;
        index+=1;
        ByteUtil.putInt(b, phoneTime, index);
        index += 4;
        // From offset 9 on, eleven one-byte flags fill offsets 9 to 19, bringing the index to 20,
        // the buffer size.
        b[index] = dataType;
        index+=1;
        b[index] = flightModeSwitch;
        index+=1;
        b[index] = wifiSwitch;
        index+=1;
        b[index] = switch3G;
        index+=1;
        b[index] = dataSwitch;
        index+=1;
        b[index] = noServiceStatus;
        index+=1;
        b[index] = wifiConnectionStatus;
        index+=1;
        b[index] = networkStatus;
        index+=1;
        b[index] = chargeStatus;
        index+=1;
        b[index] = callStatus;
        index+=1;
        b[index] = isIdle;
        index+=1;

        return b;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    public short getL() {
        // 1-byte phone type + 4-byte phone time + 11 flag bytes = 16. Storing it in dataLength
        // overrides any earlier value.
        dataLength = 16;
        return dataLength;
    }

    public void setL(short dataLength) {
        this.dataLength = dataLength;
    }

    public byte getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(byte phoneType) {
        this.phoneType = phoneType;
    }

    public int getPhoneTime() {
        return phoneTime;
    }

    public void setPhoneTime(int phoneTime) {
        this.phoneTime = phoneTime;
    }

    public byte getDataType() {
        return dataType;
    }

    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    public byte getFlightModeSwitch() {
        return flightModeSwitch;
    }

    public void setFlightModeSwitch(byte flightModeSwitch) {
        this.flightModeSwitch = flightModeSwitch;
    }

    public byte getWifiSwitch() {
        return wifiSwitch;
    }

    public void setWifiSwitch(byte wifiSwitch) {
        this.wifiSwitch = wifiSwitch;
    }

    public byte getSwitch3G() {
        return switch3G;
    }

    public void setSwitch3G(byte switch3g) {
        this.switch3G = switch3g;
    }

    public byte getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(byte dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public byte getNoServiceStatus() {
        return noServiceStatus;
    }

    public void setNoServiceStatus(byte noServiceStatus) {
        this.noServiceStatus = noServiceStatus;
    }

    public byte getWifiConnectionStatus() {
        return wifiConnectionStatus;
    }

    public void setWifiConnectionStatus(byte wifiConnectionStatus) {
        this.wifiConnectionStatus = wifiConnectionStatus;
    }

    public byte getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(byte networkStatus) {
        this.networkStatus = networkStatus;
    }

    public byte getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(byte hargeStatus) {
        this.chargeStatus = hargeStatus;
    }

    public byte getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(byte callStatus) {
        this.callStatus = callStatus;
    }

    public byte getIsIdle() {
        return isIdle;
    }

    public void setIsIdle(byte isIdle) {
        this.isIdle = isIdle;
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
        // 16 payload bytes + 4 header bytes = 20.
        return (short) (this.getL() + 4);
    }

    @Override
    public CommandBean toObject(byte[] bytes) {
        return null;
    }
}
