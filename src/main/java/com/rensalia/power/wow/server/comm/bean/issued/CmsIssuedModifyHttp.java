package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发修改HTTP测试任务
 * 
 * <pre>
 *  HTTP[LLL]
 *    id: short(2)   任务ID
 *    num: int(4)    连续执行次数
 *    time: int(4)    生效时间
 *    serialNum: int(4)   下发序列号
 *    url: String   下发的URL
 * </pre>
 * 
 */
public class CmsIssuedModifyHttp implements CommandBean {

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
	// 目标URL
	private String url;
	// serialNum
	private int serialNum;

	/**
	 * Layout by offset: tag 0, length 2, id 4, run count 6, effective time 10, serial number 14,
	 * URL from 18. This matches CmsIssuedHttp with a serial number added before the URL.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		int currLen = 0;
		CmsIssuedModifyHttp obj = new CmsIssuedModifyHttp();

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

		// Http 下发的 URL
		obj.setUrl(ByteUtil.getString(bytes, currLen, 78));

		return obj;
	}

	@Override
	public byte[] toBytes() {
		return null;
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
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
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

	@Override
	public String debug() {
		return null;
	}

	@Override
	public short getTag() {
		return 0;
	}

	/**
	 * Adds 4 for the tag and length header. This is the step CmsIssuedModify uses to reach the
	 * next child.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}
}
