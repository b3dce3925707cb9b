/*
 * Encodes a list of EpModifyReplyUnit entries as one tag-length-value block: a 2-byte tag, a
 * 2-byte length, then each unit's own bytes back to back. getL derives the length from the list
 * and stores it, and toBytes sizes its buffer through getLength before writing that stored value.
 */
package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 增加回复的条目数
 * @ClassName: EpModifyReply 
 */
public class EpModifyReply implements CommandBean {
	
	private short tlvTag;
    private short tlvLength;
    /**
     * When this is null or empty the body length is 0, so toBytes emits only the 4-byte header.
     */
    private List<EpModifyReplyUnit> replys = null;
	
	public EpModifyReply() {
		super();
	}
	
	@Override
	public short getTag() {
		return 0;
	}
	
 	@Override
	public short getLength() {
		return (short) (getL() + 4);
	}
    


	@Override
	public byte[] toBytes() {

		// This must come before the header writes. getLength calls getL, which refreshes
		// tlvLength, so any value given to setL is replaced here.
		byte[] buf = new byte[getLength()];
		Arrays.fill(buf, (byte) 0);

		int index = 0;

		ByteUtil.putShort(buf, tlvTag,       index);    index += 2;
		ByteUtil.putShort(buf, tlvLength,    index);    index += 2;
		
		if ( null != replys ){
			for ( EpModifyReplyUnit info:replys){
				byte[] array = info.toBytes();
				System.arraycopy(array, 0, buf, index, array.length);
				index += array.length;
			}			
		}
		
		return buf;
	}

	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	public short getT() {
		return tlvTag;
	}

	public void setT(short tlvTag) {
		this.tlvTag = tlvTag;
	}

	public short getL() {
		this.tlvLength = 0;
		if ( null != replys && replys.size() > 0 )
			this.tlvLength = (short) (replys.get(0).getLength() * replys.size());
		
		return this.tlvLength;
	}

	public void setL(short tlvLength) {
		this.tlvLength = tlvLength;
	}

	public List<EpModifyReplyUnit> getReplys() {
		return replys;
	}

	public void setReplys(List<EpModifyReplyUnit> replys) {
		this.replys = replys;
	}

	@Override
	public String debug() {
		return null;
	}

}
