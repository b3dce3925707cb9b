/*
 * Encodes a fixed-size heartbeat summary record: a type and length header followed by 89 body
 * bytes of device, speed, interval, quota, version and timing fields. toBytes zero-fills a 93-byte
 * array, writes the fields in declaration order and advances a running offset by the width noted
 * beside each field. The body length is a constant rather than a computed sum, so any change to
 * the field set or to a field's width must be matched in getL. Multi-byte numbers go through
 * ByteUtil helpers, single bytes are stored directly, and the three strings fill fixed-width
 * slots.
 */
package com.rensalia.power.wow.server.comm.bean.heartbeat.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

public class HeartbeatTotalDataTagUdp implements CommandBean {
    private short type;
    private short dataLength;// Size:2
    private int    serialNumber; //4
    private byte   phoneType; //1
    private byte   heartbeatType; //1
    private double upSpeed; //8
    private double downSpeed; //8
    private byte   userLevel; //1
    private int heartbeatInterval1; //4
    private int heartbeatInterval2; //4
    private int heartbeatInterval3; //4
    private short  maxOrdinaryTestNumOneDay; //2
    private short maxSpecialTestNumOneDay; //2
    private String   softwareVersion; // 8
    private String   systemVersion; // 8
    private String   phoneModel; // 24
    private byte phoneBattery; //1
    private byte isRepay; //1
    private int heartbeaStartTime; //4
    private int heartbeaEndTime; //4
    
    @Override
    public byte[] toBytes() {
        // getLength returns 89 + 4 = 93, and calling it also sets dataLength to 89 before the
        // header is written.
        byte[] b = new byte[getLength()];
        Arrays.fill(b, (byte) 0);
        
        int index = 0;
        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        ByteUtil.putInt(b, serialNumber, index);
        index += 4;
        
        // Byte fields take exactly one byte and are stored as is, without a helper.
        b[index] = phoneType;
        index += 1;
        
        b[index] = heartbeatType;
        index += 1;
        
        // Each double takes 8 bytes, in whatever byte order ByteUtil.putDouble uses.
        ByteUtil.putDouble(b, upSpeed, index);
        index += 8;
        
        ByteUtil.putDouble(b, downSpeed, index);
        index += 8;
        
        b[index] = userLevel;
        index += 1;
        
        ByteUtil.putInt(b, heartbeatInterval1, index);
        index += 4;
        
        ByteUtil.putInt(b, heartbeatInterval2, index);
        index += 4;
        
        ByteUtil.putInt(b, heartbeatInterval3, index);
        index += 4;
        
        ByteUtil.putShort(b, maxOrdinaryTestNumOneDay, index);
        index += 2;
        
        ByteUtil.putShort(b, maxSpecialTestNumOneDay, index);
        index += 2;
        
        // Uses the platform default charset. The offset advances by the slot width of 8 rather
        // than by the encoded length, so the next field always starts at its fixed position. The
        // string must be non-null, and any unused slot bytes keep the zeros from the fill.
        byte[] bs = softwareVersion.getBytes();
        System.arraycopy(bs, 0, b, index, bs.length);
        index += 8;
        
        bs = systemVersion.getBytes();
        System.arraycopy(bs, 0, b, index, bs.length);
        index += 8;
        
        // With the header and the 55 body bytes before it, the model slot spans offsets 59 to 82
        // of the array.
        bs = phoneModel.getBytes();
        System.arraycopy(bs, 0, b, index, bs.length);
        index += 24;
        
        b[index] = phoneBattery;
        index += 1;
        
        b[index] = isRepay;
        index += 1;
        
        // The two final ints end at offset 93, exactly filling the array.
        ByteUtil.putInt(b, heartbeaStartTime, index);
        index += 4;
        
        ByteUtil.putInt(b, heartbeaEndTime, index);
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
     * 89 is the sum of the body field widths: 4+1+1+8+8+1+4+4+4+2+2+8+8+24+1+1+4+4. It does not
     * depend on the actual string lengths.
     */
    public short getL() {
        this.dataLength = 89;
        return dataLength;
    }

    /**
     * The value set here is overwritten with 89 whenever getL or getLength runs, which includes
     * the start of toBytes.
     */
    public void setL(short length) {
        this.dataLength = length;
    }

    @Override
    public short getLength() {
        // Adds the 4-byte type and length header, giving 93.
        return (short) (getL() + 4);
    }

    @Override
    public CommandBean toObject(byte[] b) {
        return null;
    }

    @Override
    public short getTag() {
        return 0;
    }

    @Override
    public String debug() {
        return null;
    }
    public int getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }
    public byte getPhoneType() {
        return phoneType;
    }
    public void setPhoneType(byte phoneType) {
        this.phoneType = phoneType;
    }
    public byte getHeartbeatType() {
        return heartbeatType;
    }
    public void setHeartbeatType(byte heartbeatType) {
        this.heartbeatType = heartbeatType;
    }
    public double getUpSpeed() {
        return upSpeed;
    }
    public void setUpSpeed(double upSpeed) {
        this.upSpeed = upSpeed;
    }
    public double getDownSpeed() {
        return downSpeed;
    }
    public void setDownSpeed(double downSpeed) {
        this.downSpeed = downSpeed;
    }
    public byte getUserLevel() {
        return userLevel;
    }
    public void setUserLevel(byte userLevel) {
        this.userLevel = userLevel;
    }
    public int getHeartbeatInterval1() {
        return heartbeatInterval1;
    }
    public void setHeartbeatInterval1(int heartbeatInterval1) {
        this.heartbeatInterval1 = heartbeatInterval1;
    }
    public int getHeartbeatInterval2() {
        return heartbeatInterval2;
    }
    public void setHeartbeatInterval2(int heartbeatInterval2) {
        this.heartbeatInterval2 = heartbeatInterval2;
    }
    public int getHeartbeatInterval3() {
        return heartbeatInterval3;
    }
    public void setHeartbeatInterval3(int heartbeatInterval3) {
        this.heartbeatInterval3 = heartbeatInterval3;
    }
    public short getMaxOrdinaryTestNumOneDay() {
        return maxOrdinaryTestNumOneDay;
    }
    public void setMaxOrdinaryTestNumOneDay(short maxOrdinaryTestNumOneDay) {
        this.maxOrdinaryTestNumOneDay = maxOrdinaryTestNumOneDay;
    }
    public short getMaxSpecialTestNumOneDay() {
        return maxSpecialTestNumOneDay;
    }
    public void setMaxSpecialTestNumOneDay(short maxSpecialTestNumOneDay) {
        this.maxSpecialTestNumOneDay = maxSpecialTestNumOneDay;
    }
    public String getSoftwareVersion() {
        return softwareVersion;
    }
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
    public String getSystemVersion() {
        return systemVersion;
    }
    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
    public String getPhoneModel() {
        return phoneModel;
    }
    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
    public byte getPhoneBattery() {
        return phoneBattery;
    }
    public void setPhoneBattery(byte phoneBattery) {
        this.phoneBattery = phoneBattery;
    }
    public byte getIsRepay() {
        return isRepay;
    }
    public void setIsRepay(byte isRepay) {
        this.isRepay = isRepay;
    }
    public int getHeartbeaStartTime() {
        return heartbeaStartTime;
    }
    public void setHeartbeaStartTime(int heartbeaStartTime) {
        this.heartbeaStartTime = heartbeaStartTime;
    }
    public int getHeartbeaEndTime() {
        return heartbeaEndTime;
    }
    public void setHeartbeaEndTime(int heartbeaEndTime) {
        this.heartbeaEndTime = heartbeaEndTime;
    }
}
