/*
 * Decodes a 6-byte registration result TLV into a new instance: a 2-byte tag, a 2-byte length, a
 * one-byte registerResult and a one-byte cmsId.
 */
package com.rensalia.power.wow.server.comm.bean.register;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * @ClassName: CMSRegisterResultTlv 
 * @Description: 回复源信令
 */
public class CMSRegisterResultTlv implements CommandBean {
	
	private short tlvTag;
 	private short tlvLength;
 	private byte registerResult;
 	private byte cmsId;
	
	@Override
	public short getTag() {
		return 0;
	}
	
	@Override
	public short getLength() {
		// Depends on the parsed length field: 4 on a fresh instance, and 4 + tlvLength after
		// toObject.
		return (short) (tlvLength + 4);
	}

	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public CommandBean toObject(byte[] bytes) {
		CMSRegisterResultTlv obj = new CMSRegisterResultTlv();
		
		int index = 0;
		
		obj.setT(ByteUtil.getShort(bytes, index)); 			index+=2;
		obj.setL(ByteUtil.getShort(bytes, index)); 		index+=2;
		// registerResult is at offset 4 and cmsId at offset 5. Bytes after offset 5 are ignored,
		// and a shorter array cannot be decoded.
		obj.setRegisterResult(bytes[index]); 						++index;	//1
		obj.setCmsId(bytes[index]); 								++index;	//1
		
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

	public byte getRegisterResult() {
		return registerResult;
	}

	public void setRegisterResult(byte registerResult) {
		this.registerResult = registerResult;
	}

	public byte getCmsId() {
		return cmsId;
	}

	public void setCmsId(byte cmsId) {
		this.cmsId = cmsId;
	}

	@Override
	public String debug() {
		return null;
	}

}
