package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发修改FTP测试任务
 * 
 * <pre>
 * FTP[LLL]
 * 	id: short(2)  任务ID
 * 	num: int(4)   连续执行次数
 * 	time: int(4)   生效时间
 * 	serialNum: int(4)   下发序列号
 * 	FTP_PRO_INFO[TLV]   符合FTP_PRO_INFO定义
 * </pre>
 * 
 */
public class CmsIssuedModifyFtp implements CommandBean {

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
	// serialNum
	private int serialNum;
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
	 * Adds 4 for the tag and length header. CmsIssuedModify steps to the next child by this value,
	 * so an l that is wrong misaligns all later children.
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
	 * Layout by offset: tag 0, length 2, id 4, run count 6, effective time 10, serial number 14,
	 * FTP info tag byte 18, FTP info body from 19. This is the same as CmsIssuedFtp with a 4-byte
	 * serial number added before the FTP info.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		CmsIssuedModifyFtp obj = new CmsIssuedModifyFtp();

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

		// serial Num
		obj.setSerialNum(ByteUtil.getInt(bytes, currLen));
		currLen += 4;

		// FtpProInfo TLV
		obj.setFtpType(bytes[currLen]);
		currLen += 1;

		// The FTP info body is parsed from offset 19 of the same buffer.
		this.ftpProInfo = FtpProInfo.toObject(bytes, currLen);
		obj.setFtpProInfo(this.ftpProInfo);

		// The offset is advanced past the FTP info but not read again.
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
	 * @return the serialNum
	 */
	public int getSerialNum() {
		return serialNum;
	}

	/**
	 * @param serialNum
	 *            the serialNum to set
	 */
	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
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
