/*
 * Encodes the FTP test summary as a fixed 123-byte TLV. It holds a 4-byte header with a body
 * length of 119, the location area and cell id, and seven one-byte test flags and counters. Then
 * come twelve doubles for application-layer and network-card maximum, minimum and average download
 * and upload speeds, followed by start and end times as ints. toBytes writes the fields in
 * declaration order with no gaps between them. getLength returns 123 whatever the field values
 * are.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

public class TestResultFtpTestTotalDataTag implements CommandBean {

	/**
	 * Written as the first two header bytes and set through setT.
	 */
	private short type;
	/**
	 * getL overwrites it with 119 whenever getLength or toBytes runs, so a setL value does not
	 * reach the output.
	 */
	private short dataLength;
	/**
	 * Written as 4 bytes at offset 4, followed by cellId at offset 8.
	 */
	private int lac;
	private int cellId;
	/**
	 * First of the seven single-byte fields, which fill offsets 12 to 18.
	 */
	private byte testType;
	private byte upRequestIsSuccess;//FTP上传请求是否成功1,成功;0,失败
	private byte downRequestIsSuccess;//FTP下载请求是否成功1,成功;0,失败
	/**
	 * Stored as a signed byte, so this request count and the next can only hold values up to 127
	 * without wrapping.
	 */
	private byte upRequestNum;
	private byte downRequestNum;
	private byte upIsSuccess;//FTP上传是否成功1,成功;0,失败
	private byte downIsSuccess;//FTP下载是否成功1,成功;0,失败
	/**
	 * The twelve speed doubles take offsets 19 to 114, 8 bytes each. The six application-layer
	 * values come first, in the order max, min, avg for download and then for upload.
	 */
	private double applicationMaxDownSpeed;
	private double applicationMinDownSpeed;
	private double applicationAvgDownSpeed;
	private double applicationMaxUpSpeed;
	private double applicationMinUpSpeed;
	private double applicationAvgUpSpeed;
	/**
	 * The network-card speeds follow the application-layer ones, starting at offset 67 (19 + 6 ×
	 * 8), in the same max, min, avg order.
	 */
	private double nicMaxDownSpeed;
	private double nicMinDownSpeed;
	private double nicAvgDownSpeed;
	private double nicMaxUpSpeed;
	private double nicMinUpSpeed;
	private double nicAvgUpSpeed;
	/**
	 * Written as a raw int with no unit conversion. It starts at offset 115 and endTime at 119.
	 */
	private int startTime;
	private int endTime;
	

	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	@Override
	public byte[] toBytes() {
		// getLength forces dataLength to 119, so the header below always reports that body size.
		byte[] b = new byte[getLength()];
		// Zeroing here has no effect on the output, because every one of the 123 bytes is written
		// below.
		Arrays.fill(b, (byte) 0);
		int index = 0;
		ByteUtil.putShort(b, type, index);
		index += 2;
		ByteUtil.putShort(b, dataLength, index);
		index += 2;
		// The header fills offsets 0 to 3, so lac starts at 4.
		ByteUtil.putInt(b, lac, index);
		index += 4;
		ByteUtil.putInt(b, cellId, index);
		index += 4;
		// The seven single-byte fields go out one per byte, with index advancing by one each time.
		b[index] = testType;
		index += 1;
		b[index] = upRequestIsSuccess;
		index += 1;
		b[index] = downRequestIsSuccess;
		index += 1;
		b[index] = upRequestNum;
		index += 1;
		b[index] = downRequestNum;
		index += 1;
		b[index] = upIsSuccess;
		index += 1;
		b[index] = downIsSuccess;
		index += 1;
		// The first double starts at offset 19, which is 4 header bytes + 4 + 4 + 7 single bytes.
		ByteUtil.putDouble(b, applicationMaxDownSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, applicationMinDownSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, applicationAvgDownSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, applicationMaxUpSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, applicationMinUpSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, applicationAvgUpSpeed, index);
		index += 8;
		// The network-card block starts at offset 67, after six application-layer doubles (19 +
		// 48).
		ByteUtil.putDouble(b, nicMaxDownSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, nicMinDownSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, nicAvgDownSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, nicMaxUpSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, nicMinUpSpeed, index);
		index += 8;
		ByteUtil.putDouble(b, nicAvgUpSpeed, index);
		index += 8;
		// startTime takes offsets 115 to 118 and endTime 119 to 122, ending exactly at the
		// 123-byte buffer size.
		ByteUtil.putInt(b, startTime, index);
		index += 4;
		ByteUtil.putInt(b, endTime, index);
		index += 4;
		return b;
	}

	@Override
	public short getTag() {
		return 0;
	}

	@Override
	public short getLength() {
		// Always 119 + 4 = 123, because getL returns a constant.
		return (short) (getL()+4);
	}

	@Override
	public String debug() {
		return null;
	}

	public short getT() {
		return type;
	}

	public void setT(short type) {
		this.type = type;
	}

	public short getL() {
		// The body is 4 + 4 + 7 × 1 + 12 × 8 + 4 + 4 = 119 bytes, the same for any field values.
		dataLength = 119;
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

	public byte getTestType() {
		return testType;
	}

	public void setTestType(byte testType) {
		this.testType = testType;
	}

	public byte getUpRequestIsSuccess() {
		return upRequestIsSuccess;
	}

	public void setUpRequestIsSuccess(byte upRequestIsSuccess) {
		this.upRequestIsSuccess = upRequestIsSuccess;
	}

	public byte getDownRequestIsSuccess() {
		return downRequestIsSuccess;
	}

	public void setDownRequestIsSuccess(byte downRequestIsSuccess) {
		this.downRequestIsSuccess = downRequestIsSuccess;
	}

	public byte getUpRequestNum() {
		return upRequestNum;
	}

	public void setUpRequestNum(byte upRequestNum) {
		this.upRequestNum = upRequestNum;
	}

	public byte getDownRequestNum() {
		return downRequestNum;
	}

	public void setDownRequestNum(byte downRequestNum) {
		this.downRequestNum = downRequestNum;
	}

	public byte getUpIsSuccess() {
		return upIsSuccess;
	}

	public void setUpIsSuccess(byte upIsSuccess) {
		this.upIsSuccess = upIsSuccess;
	}

	public byte getDownIsSuccess() {
		return downIsSuccess;
	}

	public void setDownIsSuccess(byte downIsSuccess) {
		this.downIsSuccess = downIsSuccess;
	}

	public double getApplicationMaxDownSpeed() {
		return applicationMaxDownSpeed;
	}

	public void setApplicationMaxDownSpeed(double applicationMaxDownSpeed) {
		this.applicationMaxDownSpeed = applicationMaxDownSpeed;
	}

	public double getApplicationMinDownSpeed() {
		return applicationMinDownSpeed;
	}

	public void setApplicationMinDownSpeed(double applicationMinDownSpeed) {
		this.applicationMinDownSpeed = applicationMinDownSpeed;
	}

	public double getApplicationAvgDownSpeed() {
		return applicationAvgDownSpeed;
	}

	public void setApplicationAvgDownSpeed(double applicationAvgDownSpeed) {
		this.applicationAvgDownSpeed = applicationAvgDownSpeed;
	}

	public double getApplicationMaxUpSpeed() {
		return applicationMaxUpSpeed;
	}

	public void setApplicationMaxUpSpeed(double applicationMaxUpSpeed) {
		this.applicationMaxUpSpeed = applicationMaxUpSpeed;
	}

	public double getApplicationMinUpSpeed() {
		return applicationMinUpSpeed;
	}

	public void setApplicationMinUpSpeed(double applicationMinUpSpeed) {
		this.applicationMinUpSpeed = applicationMinUpSpeed;
	}

	public double getApplicationAvgUpSpeed() {
		return applicationAvgUpSpeed;
	}

	public void setApplicationAvgUpSpeed(double applicationAvgUpSpeed) {
		this.applicationAvgUpSpeed = applicationAvgUpSpeed;
	}

	public double getNicMaxDownSpeed() {
		return nicMaxDownSpeed;
	}

	public void setNicMaxDownSpeed(double nicMaxDownSpeed) {
		this.nicMaxDownSpeed = nicMaxDownSpeed;
	}

	public double getNicMinDownSpeed() {
		return nicMinDownSpeed;
	}

	public void setNicMinDownSpeed(double nicMinDownSpeed) {
		this.nicMinDownSpeed = nicMinDownSpeed;
	}

	public double getNicAvgDownSpeed() {
		return nicAvgDownSpeed;
	}

	public void setNicAvgDownSpeed(double nicAvgDownSpeed) {
		this.nicAvgDownSpeed = nicAvgDownSpeed;
	}

	public double getNicMaxUpSpeed() {
		return nicMaxUpSpeed;
	}

	public void setNicMaxUpSpeed(double nicMaxUpSpeed) {
		this.nicMaxUpSpeed = nicMaxUpSpeed;
	}

	public double getNicMinUpSpeed() {
		return nicMinUpSpeed;
	}

	public void setNicMinUpSpeed(double nicMinUpSpeed) {
		this.nicMinUpSpeed = nicMinUpSpeed;
	}

	public double getNicAvgUpSpeed() {
		return nicAvgUpSpeed;
	}

	public void setNicAvgUpSpeed(double nicAvgUpSpeed) {
		this.nicAvgUpSpeed = nicAvgUpSpeed;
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

	

	

	
}
