/*
 * Decodes a test-creation request from a 13-byte TLV. The layout is tag and length (2 bytes each),
 * testType and byTime (1 byte each), a 4-byte period, then testObject, commType and specialCmd (1
 * byte each). toObject fills a new instance rather than this one, so callers must use the returned
 * object. getLength reflects the length field read from the input, not the bytes actually parsed.
 */
package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * @ClassName: IssuedTestCreate
 * @Description: 下发测试创建请求
 */
public class IssuedTestCreate implements CommandBean {

	private short tlvTag;
	private short tlvLength;
	private byte testType;
	private byte byTime;
	private int period;
	private byte testObject;
	private byte commType;
	private byte specialCmd;
	
	@Override
	public short getTag() {
		return 0;
	}
	
	@Override
	public short getLength() {
		// Returns 4 on a fresh instance, since tlvLength stays 0 until toObject or setL sets it.
		return (short)(tlvLength + 4);
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public CommandBean toObject(byte[] bytes) {
		// Walks fixed offsets 0 to 12 and does not consult the parsed length field. Bytes past
		// offset 12 are left unread, and an array shorter than 13 bytes fails at the latest on the
		// final single-byte read.
		IssuedTestCreate obj = new IssuedTestCreate();

		int index = 0;

		obj.setT(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setL(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setTestType(bytes[index]); ++index;
		obj.setByTime(bytes[index]); ++index;
		// period occupies offsets 6 to 9, so testObject lands at 10, commType at 11 and specialCmd
		// at 12.
		obj.setPeriod(ByteUtil.getInt(bytes, index)); index += 4;
		obj.setTestObject(bytes[index]); ++index;
		obj.setCommType(bytes[index]); ++index;
		obj.setSpecialCmd(bytes[index]); ++index;
		
		return obj;
	}

	public short getT() {
		return tlvTag;
	}

	public void setT(short tlvTag) {
		this.tlvTag = tlvTag;
	}

	public short getL() {
		return tlvLength;
	}

	public void setL(short tlvLength) {
		this.tlvLength = tlvLength;
	}

	public byte getTestType() {
		return testType;
	}

	public void setTestType(byte testType) {
		this.testType = testType;
	}

	public byte getByTime() {
		return byTime;
	}

	public void setByTime(byte byTime) {
		this.byTime = byTime;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public byte getTestObject() {
		return testObject;
	}

	public void setTestObject(byte testObject) {
		this.testObject = testObject;
	}

	/**
	 * @return the commType
	 */
	public byte getCommType() {
		return commType;
	}

	/**
	 * @param commType the commType to set
	 */
	public void setCommType(byte commType) {
		this.commType = commType;
	}

	/**
	 * @return the specialCmd
	 */
	public byte getSpecialCmd() {
		return specialCmd;
	}

	/**
	 * @param specialCmd the specialCmd to set
	 */
	public void setSpecialCmd(byte specialCmd) {
		this.specialCmd = specialCmd;
	}

	@Override
	public String debug() {
		return null;
	}

}
