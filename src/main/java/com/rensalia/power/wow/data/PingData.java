/*
 * Holds summary results of a ping run: count, delays, loss rate, TTL and packet size.
 */
package com.rensalia.power.wow.data;

/**
 * PING对象
 *
 */
public class PingData {
	/**
	 * 测试次数
	 */
	private int testNum;
	/**
	 * 最大延时
	 */
	private int maxDelay;
	/**
	 * 最小延时
	 */
	private int minDelay;
	/**
	 * 平均延时
	 */
	private int avgDelay;
	/**
	 * ping包丢包率
	 */
	private double lossRate;
	/**
	 * TTL
	 */
	private int ttl;
	/**
	 * 包大小 
	 */
	private int packageLength = 32;

	/**
	 * Loss rate starts at 100 while the counters and delays start at 0, so an object never filled
	 * in reports a loss rate of 100, not 0.
	 */
	public PingData() {
		this.lossRate = 100;
	}

	public int getPackageLength() {
		return packageLength;
	}

	/**
	 * Defaults to 32, the same starting value as pingSize in CommMessage.
	 */
	public void setPackageLength(int packageLength) {
		this.packageLength = packageLength;
}

	public int getTestNum() {
		return testNum;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public int getMaxDelay() {
		return maxDelay;
	}

	public void setMaxDelay(int maxDelay) {
		this.maxDelay = maxDelay;
	}

	public int getMinDelay() {
		return minDelay;
	}

	public void setMinDelay(int minDelay) {
		this.minDelay = minDelay;
	}

	public int getAvgDelay() {
		return avgDelay;
	}

	public void setAvgDelay(int avgDelay) {
		this.avgDelay = avgDelay;
	}

	public int getTtl() {
		return ttl;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public double getLossRate() {
		return lossRate;
	}

	public void setLossRate(double lossRate) {
		this.lossRate = lossRate;
}
}
