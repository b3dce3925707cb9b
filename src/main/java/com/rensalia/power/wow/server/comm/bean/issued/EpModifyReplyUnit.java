/*
 * Encodes one fixed 18-byte entry: the 4-byte tag and length header, then id (2 bytes) and num,
 * time and serialNum (4 bytes each). getL always yields 14. toBytes reads it through getLength
 * before writing the length field, so the emitted length is 14 whatever setL held.
 */
package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

/**
 * @ClassName: EpModifyReplyUnit 
 */
public class EpModifyReplyUnit implements CommandBean {
	
	private short tlvTag;
    private short tlvLength;
    
    private short id;
    private int num;
    private int time;
    private int serialNum;
	
	public EpModifyReplyUnit() {
		super();
	}
	
	@Override
	public short getTag() {
		return 0;
	}
	
 	@Override
	public short getLength() {
		// 14 body bytes plus the 4-byte header gives 18. EpModifyReply multiplies this by its unit
		// count, so every unit must report the same value.
		return (short) (getL() + 4);
	}
    


	@Override
	public byte[] toBytes() {
		// Sizing the buffer through getLength also resets tlvLength to 14 before the length field
		// is written below.
		byte[] buf = new byte[getLength()];
		Arrays.fill(buf, (byte) 0);
		
		int index = 0;
		
		// The fill above leaves nothing to pad, because the six writes cover exactly 2 + 2 + 2 + 4
		// + 4 + 4 = 18 bytes.
		ByteUtil.putShort(buf, tlvTag,       index);    index += 2;
		ByteUtil.putShort(buf, tlvLength,    index);    index += 2;
		
		ByteUtil.putShort(buf, id,       index);    index += 2;
		ByteUtil.putInt(buf, num,       index);    index += 4;
		ByteUtil.putInt(buf, time,       index);    index += 4;
		ByteUtil.putInt(buf, serialNum,       index);    index += 4;
		
		return buf;
	}

	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public short getT() {
		return tlvTag;
	}

	public void setT(short tlvTag) {
		this.tlvTag = tlvTag;
	}

	public short getL() {
		// The 6 covers id (2) plus num (4), and the two 4s are time and serialNum. Adding a field
		// means changing this sum, which also sizes the buffer.
		this.tlvLength = 6 + 4 + 4;
		return this.tlvLength;
	}

	public void setL(short tlvLength) {
		this.tlvLength = tlvLength;
	}

	/**
	 * @return the num
	 */
	public int getNum() {
		return num;
	}

	/**
	 * @param num the num to set
	 */
	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * @return the time
	 */
	public int getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * @return the serialNum
	 */
	public int getSerialNum() {
		return serialNum;
	}

	/**
	 * @param serialNum the serialNum to set
	 */
	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	@Override
	public String debug() {
		return null;
	}

}
