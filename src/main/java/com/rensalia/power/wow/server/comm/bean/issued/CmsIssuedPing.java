package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发PING测试任务
 * 
 *
 */
public class CmsIssuedPing implements CommandBean {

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
	// 包大小
	private int packageSize;

	public CmsIssuedPing() {
		super();
	}

	/**
	 * Fields are stored as given. l is not computed from the URL, so the caller must pass a value
	 * that matches the wire size.
	 */
	public CmsIssuedPing(short t, short l, short id, int num, int time, String url, int packageSize) {
		super();
		this.t = t;
		this.l = l;
		this.id = id;
		this.num = num;
		this.time = time;
		this.url = url;
		this.packageSize = packageSize;
	}

	/**
	 * Layout by offset: tag 0, length 2, id 4, run count 6, effective time 10, URL from 14,
	 * package size at 34.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		int currLen = 0;
		CmsIssuedPing obj = new CmsIssuedPing();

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

		// Ping 下发的 URL
		obj.setUrl(ByteUtil.getString(bytes, currLen, 34));
		// The URL takes a fixed 20-byte slot, so the package size sits at 14 + 20 = 34.
		currLen += 20;

		// Ping 下发的 包大小
		obj.setPackageSize(ByteUtil.getInt(bytes, currLen));
		currLen += 4;

		return obj;
	}

	/**
	 * @return the id
	 */
	public short getId() {
		return id;
	}

	/**
	 * @param id the id to set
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
	 * @param t the t to set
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
	 * @param l the l to set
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
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the packageSize
	 */
	public int getPackageSize() {
		return packageSize;
	}

	/**
	 * @param packageSize the packageSize to set
	 */
	public void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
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
	 * Adds 4 for the tag and length header. CmsIssuedTest steps to the next child by this value.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}

	@Override
	public byte[] toBytes() {
		return null;
	}
	
}
