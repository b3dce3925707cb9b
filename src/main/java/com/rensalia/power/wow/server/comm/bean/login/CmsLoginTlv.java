/*
 * Decodes a 5-byte login result: a 2-byte tag at offset 0, a 2-byte length at offset 2 and a
 * one-byte result at offset 4. The values go into a new instance returned by toObject.
 */
package com.rensalia.power.wow.server.comm.bean.login;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * @ClassName: CmsLoginTlv 
 */
public class CmsLoginTlv implements CommandBean {
	
	private short tlvTag;
	private short tlvLength;
	private byte result;
	
	public CmsLoginTlv() {
		super();
	}
	
	@Override
	public short getTag() {
		return 0;
	}
	
	@Override
	public short getLength() {
		// Fixed at 5 regardless of tlvLength, matching the three fields toObject reads.
		return 5;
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

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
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
	public CommandBean toObject(byte[] bytes) {
		CmsLoginTlv obj = new CmsLoginTlv();
		
		// Offsets are literal rather than running, so input shorter than 5 bytes cannot be
		// decoded.
		obj.setT(ByteUtil.getShort(bytes, 0));		//2
		obj.setL(ByteUtil.getShort(bytes, 2));	//2
		obj.setResult(bytes[4]);					//1
		
		return obj;
	}
	

}
