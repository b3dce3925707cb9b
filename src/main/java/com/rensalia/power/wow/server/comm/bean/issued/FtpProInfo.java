package com.rensalia.power.wow.server.comm.bean.issued;

import com.rensalia.power.wow.util.ByteUtil;

/**
 * FTP target inside a CMS command: url 20, port 4, up path 20, down path 20, user 20 and password
 * 20 bytes (104 in all), strings zero-padded.
 */
public class FtpProInfo {
	public static final int LENGTH = 20 + 4 + 20 + 20 + 20 + 20;

	private String url;
	private int port;
	private String upPath;
	private String downPath;
	private String userName;
	private String passWord;

	public static FtpProInfo toObject(byte[] bytes, int index) {
		FtpProInfo info = new FtpProInfo();
		info.setUrl(ByteUtil.getString(bytes, index, index + 20));
		index += 20;
		info.setPort(ByteUtil.getInt(bytes, index));
		index += 4;
		info.setUpPath(ByteUtil.getString(bytes, index, index + 20));
		index += 20;
		info.setDownPath(ByteUtil.getString(bytes, index, index + 20));
		index += 20;
		info.setUserName(ByteUtil.getString(bytes, index, index + 20));
		index += 20;
		info.setPassWord(ByteUtil.getString(bytes, index, index + 20));
		return info;
	}

	public int getLength() {
		return LENGTH;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUpPath() {
		return upPath;
	}

	public void setUpPath(String upPath) {
		this.upPath = upPath;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
