/*
 * Decodes an HTTP test target from a TLV: a type short at 0, a length short at 2, then a 60-byte
 * string from offset 4 to 64. The returned bean is new, so the receiver keeps its own fields.
 * getLength derives from the stored valueLength, and toBytes returns null.
 */
package com.rensalia.power.wow.server.comm.bean.get.testurl;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class CmsTestHttpTag implements CommandBean {

	private short type;

	private short valueLength;

	private String httpTarget;

	public CmsTestHttpTag() {
	}

	/**
	 * The supplied valueLength is what getLength reports, plus 4.
	 */
	public CmsTestHttpTag(final short type, final short valueLength, final String httpTarget) {
		this.type = type;
		this.valueLength = valueLength;
		this.httpTarget = httpTarget;
	}

	@Override
	public CommandBean toObject(final byte[] bytes) {
		int index = 0;
		final CmsTestHttpTag obj = new CmsTestHttpTag();
		obj.setT(ByteUtil.getShort(bytes, index));
		index += 2;
		obj.setL(ByteUtil.getShort(bytes, index));
		index += 2;
		// The third argument is the start index plus the slot width: 4 + 60 = 64.
		obj.setHttpTarget(ByteUtil.getString(bytes, index, 64));
		// The input must hold at least 64 bytes for the string slot to be read in full.
		index += 60;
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

	public String getHttpTarget() {
		return httpTarget;
	}

	public void setHttpTarget(final String httpTarget) {
		this.httpTarget = httpTarget;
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
		// Adds 4 header bytes to the stored length; 0 when nothing was set, giving 4.
		return (short) (valueLength + 4);
	}

}
