/*
 * Encodes a login request as a 44-byte TLV: tag, length, then phoneNumber and passwd, each in a
 * zero-padded 20-byte slot. getL fixes the length at 40 and stores it, and toBytes reaches it
 * through getLength before writing the header.
 */
package com.rensalia.power.wow.server.comm.bean.login;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

/**
 * @ClassName: EpLoginTlv 
 */
public class EpLoginTlv implements CommandBean {
	
	private short tlvTag;
    private short tlvLength;
    
    private String phoneNumber;
    private String passwd;
	
	public EpLoginTlv() {
		super();
	}

	public short getT() {
		return tlvTag;
	}

	public void setT(short tlvTag) {
		this.tlvTag = tlvTag;
	}

	public short getL() {
		tlvLength = 20 + 20;
		return tlvLength;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	@Override
	public short getTag() {
		return 0;
	}
	
	@Override
	public short getLength() {
		return (short)(getL() + 4);
	}
	
	@Override
	public byte[] toBytes() {
		// Sizing through getLength also sets tlvLength to 40, which the header write below depends
		// on. The fill keeps the unused bytes of each slot zero.
		byte[] buf = new byte[getLength()];
		Arrays.fill(buf, (byte) 0);
		int index = 0;
		
		ByteUtil.putShort(buf, tlvTag,    0);	index += 2;
		ByteUtil.putShort(buf, tlvLength, index);	index += 2;

		// getBytes uses the platform default charset. Both strings must be non-null, and each
		// encoded form must fit its 20 bytes. A longer phone number runs into the password slot
		// and is then partly overwritten; a longer password runs past byte 44 and arraycopy
		// throws.
		byte[] phoneNumbers = phoneNumber.getBytes();
		System.arraycopy(phoneNumbers, 0, buf, 4, phoneNumbers.length);
		index += 20;
		
		byte[] passwds = passwd.getBytes();
		System.arraycopy(passwds, 0, buf, index, passwds.length);
		index += 20;

		return buf;
	}

	@Override
	public String debug() {
		StringBuilder sb = new StringBuilder();
		sb.append("t=").append(tlvTag).
			append(",l=").append(getL()).
			append(",phoneNumber=").append(phoneNumber).
			append(",passwd=").append(passwd == null ? null : "******").
			append(",\tgetLength()").append(getLength());
		return sb.toString();
	}
	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

}
