/*
 * Encodes a one-byte request as a 5-byte TLV: a type short, a value length short, then the request
 * byte at offset 4. toBytes sizes its buffer through getLength, whose call to getL sets
 * valueLength to 1 before it is written. Decoding returns null.
 */
package com.rensalia.power.wow.server.comm.bean.get.testurl;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

public class EpAutoTest implements CommandBean {

	private short type;

	private short valueLength;

	private byte request;

	public short getT() {
		return type;
	}

	public void setT(final short type) {
		this.type = type;
	}

	public short getL() {
		// Forced to 1 on each call, the size of the request byte; setL values are overwritten.
		this.valueLength = 1;
		return valueLength;
	}

	public void setL(final short valueLength) {
		this.valueLength = valueLength;
	}

	public byte getRequest() {
		return request;
	}

	public void setRequest(final byte request) {
		this.request = request;
	}

	@Override
	public CommandBean toObject(final byte[] bytes) {
		return null;
	}

	@Override
	public byte[] toBytes() {
		// Calling getLength here sets valueLength to 1 through getL, which the putShort at offset
		// 2 relies on.
		final byte[] b = new byte[getLength()];
		Arrays.fill(b, (byte) 0);
		int index = 0;
		ByteUtil.putShort(b, type, index);
		index += 2;
		ByteUtil.putShort(b, valueLength, index);
		index += 2;
		// The index is 4 here, the last byte of the 1 + 4 = 5 byte buffer.
		b[index] = request;
		return b;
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
		return (short) (getL() + 4);
	}

}
