/*
 * Holds the results of one FTP upload and download test. It keeps request and transfer outcome
 * flags as ints, and minimum, maximum and average speeds measured both at the application level
 * and at the network interface. It only stores values; nothing here computes or checks them.
 */
package com.rensalia.power.wow.data;

/**
 * 测试FTP上下载，上传传文件，下载文件
 * @ClassName: FtpData 
 *          
 */
public class FtpData {
	/**
	 * 上传请求是否成功
	 */
	private int upRequestIsSuccess;
	/**
	 * 下载请求是否成功
	 */
	private int downRequestIsSuccess;
	/**
	 * 是否上传成功
	 */
	private int upIsSuccess;
	/**
	 * 是否下载成功
	 */
	private int downIsSuccess;
	/**
	 * 最小应用下载速率
	 */
	private double minAppDownSpeed = 0;
	/**
	 * 最小网卡下载速率
	 */
	private double minNicDownSpeed = 0;
	/**
	 * 最小应用上传速率
	 */
	private double minAppUpSpeed = 0;
	/**
	 * 最小网卡上传速率
	 */
	private double minNicUpSpeed = 0;
	
	/**
	 * 最大应用下载速率
	 */
	private double maxAppDownSpeed = 0;
	/**
	 * 最大网卡下载速率
	 */
	private double maxNicDownSpeed = 0;
	/**
	 * 最大应用上传速率
	 */
	private double maxAppUpSpeed = 0;
	/**
	 * 最大网卡上传速率
	 */
	private double maxNicUpSpeed = 0;
	
	/**
	 * 平均应用下载速率
	 */
	private double avgAppDownSpeed = 0;
	/**
	 * 平均网卡下载速率
	 */
	private double avgNicDownSpeed = 0;
	/**
	 * 平均应用上传速率
	 */
	private double avgAppUpSpeed = 0;
	/**
	 * 平均网卡上传速率
	 */
	private double avgNicUpSpeed = 0;
	
	/**
	 * The four outcome flags are plain ints starting at 0, so a test that never ran reads the same
	 * as one whose flags were set to 0.
	 */
	public int getUpRequestIsSuccess() {
		return upRequestIsSuccess;
	}
	public void setUpRequestIsSuccess(int upRequestIsSuccess) {
		this.upRequestIsSuccess = upRequestIsSuccess;
	}
	public int getDownRequestIsSuccess() {
		return downRequestIsSuccess;
	}
	public void setDownRequestIsSuccess(int downRequestIsSuccess) {
		this.downRequestIsSuccess = downRequestIsSuccess;
	}
	public int getUpIsSuccess() {
		return upIsSuccess;
	}
	public void setUpIsSuccess(int upIsSuccess) {
		this.upIsSuccess = upIsSuccess;
	}
	public int getDownIsSuccess() {
		return downIsSuccess;
	}
	public void setDownIsSuccess(int downIsSuccess) {
		this.downIsSuccess = downIsSuccess;
	}
	/**
	 * All twelve speeds start at 0 and the setters store any double, so nothing keeps min at or
	 * below avg, or avg at or below max.
	 */
	public double getMinAppDownSpeed() {
		return minAppDownSpeed;
	}
	public void setMinAppDownSpeed(double minAppDownSpeed) {
		this.minAppDownSpeed = minAppDownSpeed;
	}
	/**
	 * App and NIC speeds come in parallel pairs, one of each for every direction and statistic.
	 */
	public double getMinNicDownSpeed() {
		return minNicDownSpeed;
	}
	public void setMinNicDownSpeed(double minNicDownSpeed) {
		this.minNicDownSpeed = minNicDownSpeed;
	}
	public double getMinAppUpSpeed() {
		return minAppUpSpeed;
	}
	public void setMinAppUpSpeed(double minAppUpSpeed) {
		this.minAppUpSpeed = minAppUpSpeed;
	}
	public double getMinNicUpSpeed() {
		return minNicUpSpeed;
	}
	public void setMinNicUpSpeed(double minNicUpSpeed) {
		this.minNicUpSpeed = minNicUpSpeed;
	}
	/**
	 * Maxima start at 0 like the minima, so an unfilled object reports every speed statistic as 0.
	 */
	public double getMaxAppDownSpeed() {
		return maxAppDownSpeed;
	}
	public void setMaxAppDownSpeed(double maxAppDownSpeed) {
		this.maxAppDownSpeed = maxAppDownSpeed;
	}
	public double getMaxNicDownSpeed() {
		return maxNicDownSpeed;
	}
	public void setMaxNicDownSpeed(double maxNicDownSpeed) {
		this.maxNicDownSpeed = maxNicDownSpeed;
	}
	public double getMaxAppUpSpeed() {
		return maxAppUpSpeed;
	}
	public void setMaxAppUpSpeed(double maxAppUpSpeed) {
		this.maxAppUpSpeed = maxAppUpSpeed;
	}
	public double getMaxNicUpSpeed() {
		return maxNicUpSpeed;
	}
	public void setMaxNicUpSpeed(double maxNicUpSpeed) {
		this.maxNicUpSpeed = maxNicUpSpeed;
	}
	/**
	 * The averages are stored, not derived from min and max; setting min or max leaves them
	 * unchanged.
	 */
	public double getAvgAppDownSpeed() {
		return avgAppDownSpeed;
	}
	public void setAvgAppDownSpeed(double avgAppDownSpeed) {
		this.avgAppDownSpeed = avgAppDownSpeed;
	}
	public double getAvgNicDownSpeed() {
		return avgNicDownSpeed;
	}
	public void setAvgNicDownSpeed(double avgNicDownSpeed) {
		this.avgNicDownSpeed = avgNicDownSpeed;
	}
	public double getAvgAppUpSpeed() {
		return avgAppUpSpeed;
	}
	public void setAvgAppUpSpeed(double avgAppUpSpeed) {
		this.avgAppUpSpeed = avgAppUpSpeed;
	}
	public double getAvgNicUpSpeed() {
		return avgNicUpSpeed;
	}
	public void setAvgNicUpSpeed(double avgNicUpSpeed) {
		this.avgNicUpSpeed = avgNicUpSpeed;
	}

}
