package com.brinetor.mobile.ep.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Table name comes from the class, as no name is given; every annotated public field is a column.
 */
@DatabaseTable
public class TestInfo implements Serializable {
	
	/**
	 * Fixed so serialized instances keep matching this class when passed between activities.
	 */
	private static final long serialVersionUID = 6208381086207198550L;

	/**
	 * 自增ID
	 */
	@DatabaseField(generatedId = true)
	public int id;
	
	/**
	 * 测速记录Id
	 */
	@DatabaseField
	public int recordId;

	/**
	 * 网络情况
	 */
	@DatabaseField
	public String netState;
	
	/**
	 * 是否WIFI连接
	 */
	@DatabaseField
	public int isWifi;

	/**
	 * 测试时间
	 */
	@DatabaseField
	public long testTime;

	/**
	 * 下载最快值
	 */
	@DatabaseField
	public long maxDownload;

	/**
	 * 下载平均值
	 */
	@DatabaseField
	public long avgDownload;

	/**
	 * 下载最慢值
	 */
	@DatabaseField
	public long minDownload;

	/**
	 * 下载的值
	 */
	@DatabaseField
	public String downloadValues = "";

	/**
	 * 延时最快值
	 */
	@DatabaseField
	public int maxDelay;

	/**
	 * 延时平均值
	 */
	@DatabaseField
	public int avgDelay;

	/**
	 * 延时最慢值
	 */
	@DatabaseField
	public int minDelay;

	/**
	 * 丢包率
	 */
	@DatabaseField
	public float lost;

	/**
	 * 提交成功标志
	 */
	@DatabaseField
	public int isUpload;
	
	/**
	 * 纬度
	 */
	@DatabaseField
	public double lat;

	/**
	 * 经度
	 */
	@DatabaseField
	public double lng;
}
