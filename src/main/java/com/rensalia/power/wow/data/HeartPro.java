/*
 * Holds heartbeat settings: a count and a cycle in minutes for each of three modes indexed 0 to 2,
 * plus a user level and the heartbeat caps for normal and special modes.
 */
package com.rensalia.power.wow.data;

/**
 * 心跳属性
 *        
 */
public class HeartPro {
	private static final int LONGTH = 3;
	private int id;
	/**
	 * 每个模式的数量
	 */
	private int[] heartCounts = new int[LONGTH];
	/**
	 * 每个模式的周期（分钟）
	 */
	private int[] heartCycles = new int[LONGTH];
	/**
	 * 用户等级
	 */
	private int userLevel;
	/**
	 * 普通模式下发送最大心跳数
	 */
	private int normalTestMax;
	/**
	 * 特殊模式下发送最大心跳数
	 */
	private int specialTestMax;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Indexes outside 0 to 2 throw ArrayIndexOutOfBoundsException, since the arrays have LONGTH
	 * slots.
	 */
	public int getHeartCount(int i) {
		return heartCounts[i];
	}
	public void setHeartCount(int i, int value) {
		this.heartCounts[i] = value;
	}
	public int getHeartCycle(int i) {
		return heartCycles[i];
	}
	public void setHeartCycle(int i, int value) {
		this.heartCycles[i] = value;
	}
	/**
	 * Returns the internal array itself, so changes the caller makes alter this object.
	 */
	public int[] getHeartCycles() {
		return heartCycles;
	}
	/**
	 * Replaces the array reference; a shorter array narrows the valid indexes for getHeartCycle
	 * and setHeartCycle.
	 */
	public void setHeartCycles(int[] heartCycles) {
		this.heartCycles = heartCycles;
	}
	public int getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}
	public int getNormalTestMax() {
		return normalTestMax;
	}
	public void setNormalTestMax(int normalTestMax) {
		this.normalTestMax = normalTestMax;
	}
	public int getSpecialTestMax() {
		return specialTestMax;
	}
	public void setSpecialTestMax(int specialTestMax) {
		this.specialTestMax = specialTestMax;
	}
}
