/*
 * Encodes a complaint record as a fixed-size 1039-byte TLV. Each string goes into a fixed-width
 * slot and any unused bytes stay zero. toBytes sizes its buffer through getLength → getL, and that
 * call sets valueLength to 1035 before it is written at offset 2. Field offsets are: phone number
 * 4, outdoor flag 24, area code 25, address 29, LBS flag 429, LBS address 430, content number 830,
 * other content 831, test time 1031, complaint time 1035. Decoding is not supported: toObject
 * returns null.
 */
package com.rensalia.power.wow.server.comm.bean.complaint;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

/**
 * 0x0232(562) 填写投诉
 *
 */
public class EpComplaint implements CommandBean {
    private short type = (short) 0x232;

    private short valueLength;

    private String phoneNumber;

    private byte isOutDoor;

    private int areaCode;

    private String address;

    private byte isLBS;

    private String lbsAddress;

    private byte contentNumber;

    private String otherContent;

    private int testTime;

    private int complaintTime;


    public EpComplaint() {
    }


    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    public short getL() {
        // Slot widths summed: 20 + 1 + 4 + 400 + 1 + 400 + 1 + 200 + 4 + 4 = 1035; this replaces
        // any setL value on every call.
        this.valueLength = (short) (20 + 1 + 4 + 400 + 1 + 400 + 1 + 200 + 4 + 4);
        return valueLength;
    }

    public void setL(short valueLength) {
        this.valueLength = valueLength;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public byte getIsOutDoor() {
        return isOutDoor;
    }

    public void setIsOutDoor(byte isOutDoor) {
        this.isOutDoor = isOutDoor;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public byte getIsLBS() {
        return isLBS;
    }

    public void setIsLBS(byte isLBS) {
        this.isLBS = isLBS;
    }

    public String getLbsAddress() {
        return lbsAddress;
    }

    public void setLbsAddress(String lbsAddress) {
        this.lbsAddress = lbsAddress;
    }

    public byte getContentNumber() {
        return contentNumber;
    }

    public void setContentNumber(byte contentNumber) {
        this.contentNumber = contentNumber;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public int getComplaintTime() {
        return complaintTime;
    }

    public void setComplaintTime(int complaintTime) {
        this.complaintTime = complaintTime;
    }

    @Override
    public CommandBean toObject(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] toBytes() {
        int index = 0;
        // getLength() here also triggers getL, so valueLength equals 1035 when written below.
        byte[] b = new byte[getLength()];
        // Zero-fills the buffer so string slots shorter than their width are padded with zero
        // bytes.
        Arrays.fill(b, (byte) 0);
        ByteUtil.putShort(b, type, index);
        index += 2;
        ByteUtil.putShort(b, valueLength, index);
        index += 2;
        // getBytes uses the platform default charset, so the byte count of each string depends on
        // that charset; phoneNumber, address, lbsAddress and otherContent must be non-null.
        byte[] phoneNumbers = phoneNumber.getBytes();
        System.arraycopy(phoneNumbers, 0, b, index, phoneNumbers.length);
        // The index advances by the slot width, 20, whatever the phone number's byte length.
        index += 20;
        b[index] = isOutDoor;
        index += 1;
        ByteUtil.putInt(b, areaCode, index);
        index += 4;
        byte[] addresses = address.getBytes();
        System.arraycopy(addresses, 0, b, index, addresses.length);
        index += 400;
        b[index] = isLBS;
        index += 1;
        byte[] lbsAddresss = lbsAddress.getBytes();
        System.arraycopy(lbsAddresss, 0, b, index, lbsAddresss.length);
        index += 400;
        b[index] = contentNumber;
        index += 1;
        byte[] otherContents = otherContent.getBytes();
        // Other content is cut to at most 200 bytes; for example, 250 bytes of text keep only the
        // first 200.
        System.arraycopy(otherContents, 0, b, index, Math.min(otherContents.length, 200));
        index += 200;
        ByteUtil.putInt(b, testTime, index);
        index += 4;
        ByteUtil.putInt(b, complaintTime, index);
        // The final index is 1039, equal to the buffer length.
        index += 4;
        return b;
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
        return (short) (getL() + 4);
    }
}
