package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * 服务器下发修改VALUE测试任务
 * 
 * <pre>
 * VALUE[LLL]
 *   id: short(2)     任务ID
 *   num: int(4)      连续执行次数
 *   time: int(4)     生效时间
 *   serialNum: int(4)   下发序列号
 *   value: String   UDP或TCP数据
 * </pre>
 * 
 */
public class CmsIssuedModifyValue implements CommandBean {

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
	// 值
	private String value;
	// serialNum
	private int serialNum;

	/**
	 * Layout by offset: tag 0, length 2, id 4, run count 6, effective time 10, serial number 14,
	 * value from 18.
	 */
	@Override
	public CommandBean toObject(byte[] bytes) {
		CmsIssuedModifyValue obj = new CmsIssuedModifyValue();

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

		// 下发的值
		obj.setValue(ByteUtil.getString(bytes, currLen, 33));
		// The value takes a fixed 15-byte slot, so the record ends at 18 + 15 = 33. No field is
		// read after it.
		currLen += 15;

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
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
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
	 * Adds 4 for the tag and length header. Several VALUE children can follow one another in
	 * CmsIssuedModify, each stepped over by this size.
	 */
	@Override
	public short getLength() {
		return (short) (this.l + 4);
	}
}
