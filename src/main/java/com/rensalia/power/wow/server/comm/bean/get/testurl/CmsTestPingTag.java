/*
 * Decodes a ping test target from a TLV: a type short at 0, a length short at 2, then a 20-byte
 * string from offset 4 to 24. The result is a fresh bean, and the receiver stays as it was.
 * getLength uses the stored valueLength, and encoding returns null.
 */
package com.rensalia.power.wow.server.comm.bean.get.testurl;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class CmsTestPingTag implements CommandBean {

	private short type;

	private short valueLength;

	private String pingTarget;

	public CmsTestPingTag() {
	}

	/**
	 * getLength reports this valueLength plus 4, with no check against the 20-byte target slot.
	 */
	public CmsTestPingTag(final short type, final short valueLength, final String pingTarget) {
		this.type = type;
		this.valueLength = valueLength;
		this.pingTarget = pingTarget;
	}

	@Override
	public CommandBean toObject(final byte[] bytes) {
		int index = 0;
		final CmsTestPingTag obj = new CmsTestPingTag();
		obj.setT(ByteUtil.getShort(bytes, index));
		index += 2;
		obj.setL(ByteUtil.getShort(bytes, index));
		index += 2;
		// The third argument is the index plus the slot width: 4 + 20 = 24.
		obj.setPingTarget(ByteUtil.getString(bytes, index, 24));
		// Requires at least 24 input bytes for the full target slot.
		index += 20;
		return obj;
	}

	public short getT() {
		return type;
	}

	public void setT(final short type) {
		this.type = type;
	}

	public short getL() {
		return valueLength;
	}

	public void setL(final short valueLength) {
		this.valueLength = valueLength;
	}

	public String getPingTarget() {
		return pingTarget;
	}

	public void setPingTarget(final String pingTarget) {
		this.pingTarget = pingTarget;
	}

	@Override
	public byte[] toBytes() {
		return null;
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
		// Header of 4 plus the stored length; an unset length yields 4.
		return (short) (valueLength + 4);
	}

}
