package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发HTTP测试任务
 * 
 */
public class CmsIssuedHttp implements CommandBean {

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

	public CmsIssuedHttp() {
		super();
	}

	public CmsIssuedHttp(short t, short l, short id, int num, int time, String url) {
		super();
		this.t = t;
		this.l = l;
		this.id = id;
		this.num = num;
		this.time = time;
		this.url = url;
	}

	/**
	 * Layout by offset: tag 0, length 2, task id 4, run count 6, effective time 10, URL from 14.
	 * No other field follows the URL.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		int currLen = 0;
		CmsIssuedHttp obj = new CmsIssuedHttp();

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

		// Http 下发的 URL
		obj.setUrl(ByteUtil.getString(bytes, currLen, 74));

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

	@Override
	public String debug() {
		return null;
	}

	@Override
	public short getTag() {
		return 0;
	}

	/**
	 * Adds 4 for the tag and length header. A CmsIssuedTest parse steps past this child by this
	 * amount, so l must count only the bytes after the header.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}
}
