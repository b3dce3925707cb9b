package com.rensalia.power.wow.server.comm.packet;

import com.rensalia.power.wow.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Packet head: flag (2 bytes), body length (4 bytes) and the IMEI in a zero-padded 16-byte slot.
 */
public class Head {
	public static final int IMEI_LENGTH = 16;
	public static final int LENGTH = 2 + 4 + IMEI_LENGTH;

	private short flag;
	private int bodyLength;
	private String imei;

	public byte[] toBytes() throws UnsupportedEncodingException {
		byte[] b = new byte[LENGTH];
		int index = 0;
		ByteUtil.putShort(b, flag, index);
		index += 2;
		ByteUtil.putInt(b, bodyLength, index);
		index += 4;
		if (imei != null) {
			byte[] im = imei.getBytes("UTF-8");
			System.arraycopy(im, 0, b, index, Math.min(im.length, IMEI_LENGTH));
		}
		return b;
	}

	public static Head toHead(byte[] bytes) {
		Head head = new Head();
		head.setFlag(ByteUtil.getShort(bytes, 0));
		head.setBodyLength(ByteUtil.getInt(bytes, 2));
		head.setImei(ByteUtil.getString(Arrays.copyOf(bytes, LENGTH), 6, LENGTH));
		return head;
	}

	public short getFlag() {
		return flag;
	}

	public void setFlag(short flag) {
		this.flag = flag;
	}

	public int getBodyLength() {
		return bodyLength;
	}

	public void setBodyLength(int bodyLength) {
		this.bodyLength = bodyLength;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
