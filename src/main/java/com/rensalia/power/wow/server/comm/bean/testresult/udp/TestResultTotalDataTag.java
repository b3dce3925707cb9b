package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * Test summary record (type 0x012D): instance id 2, lac 4, cell id 4, serial 4, command time 4,
 * test type 1, mode 1, order type 1, software version 8 (zero-padded), auto 1, outdoor 1, repay 1,
 * start 4 and end 4; 40 bytes after the 4-byte header.
 */
public class TestResultTotalDataTag implements CommandBean {
	private short type;
	private short dataLength;
	private short instanceId;
	private int lac;
	private int cellId;
	private int serialNum;
	private int time;
	private byte applicationTestingType;
	private byte testMode;
	private byte orderType;
	private String softwareVersion;
	private byte isAuto;
	private byte isOutDoor;
	private byte isRepay;
	private int startTestTime;
	private int endTestTime;

	@Override
	public byte[] toBytes() {
		byte[] b = new byte[getLength()];
		int index = 0;
		ByteUtil.putShort(b, type, index);
		index += 2;
		ByteUtil.putShort(b, dataLength, index);
		index += 2;
		ByteUtil.putShort(b, instanceId, index);
		index += 2;
		ByteUtil.putInt(b, lac, index);
		index += 4;
		ByteUtil.putInt(b, cellId, index);
		index += 4;
		ByteUtil.putInt(b, serialNum, index);
		index += 4;
		ByteUtil.putInt(b, time, index);
		index += 4;
		b[index++] = applicationTestingType;
		b[index++] = testMode;
		b[index++] = orderType;
		if (softwareVersion != null) {
			byte[] bs = softwareVersion.getBytes();
			System.arraycopy(bs, 0, b, index, Math.min(bs.length, 8));
		}
		index += 8;
		b[index++] = isAuto;
		b[index++] = isOutDoor;
		b[index++] = isRepay;
		ByteUtil.putInt(b, startTestTime, index);
		index += 4;
		ByteUtil.putInt(b, endTestTime, index);
		index += 4;
		return b;
	}

	public short getL() {
		dataLength = 40;
		return dataLength;
	}

	@Override
	public short getLength() {
		return (short) (getL() + 4);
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
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	public short getT() {
		return type;
	}

	public void setT(short type) {
		this.type = type;
	}

	public void setL(short dataLength) {
		this.dataLength = dataLength;
	}

	public short getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(short instanceId) {
		this.instanceId = instanceId;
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

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public byte getApplicationTestingType() {
		return applicationTestingType;
	}

	public void setApplicationTestingType(byte applicationTestingType) {
		this.applicationTestingType = applicationTestingType;
	}

	public byte getTestMode() {
		return testMode;
	}

	public void setTestMode(byte testMode) {
		this.testMode = testMode;
	}

	public byte getOrderType() {
		return orderType;
	}

	public void setOrderType(byte orderType) {
		this.orderType = orderType;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public byte getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(byte isAuto) {
		this.isAuto = isAuto;
	}

	public byte getIsOutDoor() {
		return isOutDoor;
	}

	public void setIsOutDoor(byte isOutDoor) {
		this.isOutDoor = isOutDoor;
	}

	public byte getIsRepay() {
		return isRepay;
	}

	public void setIsRepay(byte isRepay) {
		this.isRepay = isRepay;
	}

	public int getStartTestTime() {
		return startTestTime;
	}

	public void setStartTestTime(int startTestTime) {
		this.startTestTime = startTestTime;
	}

	public int getEndTestTime() {
		return endTestTime;
	}

	public void setEndTestTime(int endTestTime) {
		this.endTestTime = endTestTime;
	}
}
