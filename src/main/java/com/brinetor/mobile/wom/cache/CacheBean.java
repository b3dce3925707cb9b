package com.brinetor.mobile.wom.cache;

/**
 * 一条缓存数据：code 缓存标识，ctime 保存时间(毫秒)，data 数据
 */
public class CacheBean {
	private String code;
	private long ctime;
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
