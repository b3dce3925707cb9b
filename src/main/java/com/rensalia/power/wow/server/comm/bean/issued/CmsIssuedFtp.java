package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发FTP测试任务
 * 
 */
public class CmsIssuedFtp implements CommandBean {

	// TAG
	private short t;
	// Length
	private short l;
	// 任务ID
	private short id;
	// 第几次执行
	private int num;
	// 生效时间
	private int time;
	// FtpProInfo TAG
	private byte ftpType;
	// Ftp pro info
	private FtpProInfo ftpProInfo;

	@Override
	public String debug() {
		return null;
	}

	@Override
	public short getTag() {
		return 0;
	}

	/**
	 * Adds 4 for the 2-byte tag and 2-byte length header, giving the full wire size. For example,
	 * l = 30 gives 34. The parent loops use this to step to the next child.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	/**
	 * Parses a buffer that starts at this message's own tag. Layout by offset: tag 0, length 2,
	 * task id 4, run count 6, effective time 10, FTP info tag byte 14, FTP info body from 15. The
	 * result is a new object; the receiver is not the parsed message.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		CmsIssuedFtp obj = new CmsIssuedFtp();

		// Tracks the read offset into the buffer. Each step below advances it by the width of the
		// field just read.
		int currLen = 0;

		// TLV ---1
		obj.setT(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// TLV ---2
		obj.setL(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// Task ID 任务ID
		obj.setId(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// 任务连续执行次数
		obj.setNum(ByteUtil.getInt(bytes, currLen));
		currLen += 4;

		// 任务生效时间
		obj.setTime(ByteUtil.getInt(bytes, currLen));
		currLen += 4;

		// FtpProInfo TLV
		obj.setFtpType(bytes[currLen]);
		currLen += 1;

		// FtpProInfo Obj
		this.ftpProInfo = FtpProInfo.toObject(bytes, currLen);
		obj.setFtpProInfo(this.ftpProInfo);

		// The offset is advanced but not used afterwards, so no trailing bytes are checked.
		currLen += this.ftpProInfo.getLength();

		return obj;
	}

	/**
	 * @return the id
	 */
	public short getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(short id) {
		this.id = id;
	}

	/**
	 * @return the t
	 */
	public short getT() {
		return t;
	}

	/**
	 * @param t
	 *            the t to set
	 */
	public void setT(short t) {
		this.t = t;
	}

	/**
	 * @return the l
	 */
	public short getL() {
		return l;
	}

	/**
	 * @param l
	 *            the l to set
	 */
	public void setL(short l) {
		this.l = l;
	}

	/**
	 * @return the num
	 */
	public int getNum() {
		return num;
	}

	/**
	 * @param num
	 *            the num to set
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
	 * @param time
	 *            the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * @return the ftpProInfo
	 */
	public FtpProInfo getFtpProInfo() {
		return ftpProInfo;
	}

	/**
	 * @param ftpProInfo
	 *            the ftpProInfo to set
	 */
	public void setFtpProInfo(FtpProInfo ftpProInfo) {
		this.ftpProInfo = ftpProInfo;
	}

	/**
	 * @return the ftpType
	 */
	public byte getFtpType() {
		return ftpType;
	}

	/**
	 * @param ftpType
	 *            the ftpType to set
	 */
	public void setFtpType(byte ftpType) {
		this.ftpType = ftpType;
	}
}
