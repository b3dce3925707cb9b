package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发终止测试任务
 * 
 *
 */
public class CmsIssuedTestIdle implements CommandBean {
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

	public CmsIssuedTestIdle() {
		super();
	}

	/**
	 * Fields are stored as given. l should be 10, covering the id, run count and time, so that
	 * getLength returns 14.
	 */
	public CmsIssuedTestIdle(short t, short l, short id, int num, int time) {
		super();
		this.t = t;
		this.l = l;
		this.id = id;
		this.num = num;
		this.time = time;
	}

	/**
	 * Layout by offset: tag 0, length 2, id 4, run count 6, effective time 10. The message ends at
	 * 14, with no URL or payload after it.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		int currLen = 0;

		CmsIssuedTestIdle obj = new CmsIssuedTestIdle();

		// TLV ---1
		obj.setT(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// TLV ---2
		obj.setL(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// 任务ID
		obj.setId(ByteUtil.getShort(bytes, currLen));
		currLen += 2;

		// 第几次执行
		obj.setNum(ByteUtil.getInt(bytes, currLen));
		currLen += 4;

		// 生效时间
		obj.setTime(ByteUtil.getInt(bytes, currLen));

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

	@Override
	public byte[] toBytes() {
		return null;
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
	 * Adds 4 for the tag and length header. For example, l = 10 gives 14, the step CmsIssuedTest
	 * takes past this child.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}
}
