/*
 * Decodes an FTP test target from a TLV: a type short, a length short, then URL, port, user name
 * and password at fixed offsets. The URL is a 20-byte string at 4, the port an int at 24, the user
 * name a 10-byte string at 28 and the password a 10-byte string at 38, so the data ends at byte
 * 48. getLength is built from the stored valueLength, so it is 4 until a decode, setL or the full
 * constructor supplies a length. Encoding is not implemented: toBytes returns null.
 */
package com.rensalia.power.wow.server.comm.bean.get.testurl;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class CmsTestFtpTag implements CommandBean {

	private short type;

	private short valueLength;

	private String ftpUrl;

	private int ftpPort;

	private String ftpUserName;

	private String ftpPwd;

	public CmsTestFtpTag() {
	}

	/**
	 * The valueLength passed here is used as-is by getLength; nothing checks it against the field
	 * sizes.
	 */
	public CmsTestFtpTag(final short type, final short valueLength, final String ftpUrl, final int ftpPort,
                         final String ftpUserName, final String ftpPwd) {
		this.type = type;
		this.valueLength = valueLength;
		this.ftpUrl = ftpUrl;
		this.ftpPort = ftpPort;
		this.ftpUserName = ftpUserName;
		this.ftpPwd = ftpPwd;
	}

	@Override
	public CommandBean toObject(final byte[] bytes) {
		int index = 0;
		// Decoding builds a new object and does not modify the receiver.
		final CmsTestFtpTag obj = new CmsTestFtpTag();
		obj.setT(ByteUtil.getShort(bytes, index));
		index += 2;
		obj.setL(ByteUtil.getShort(bytes, index));
		index += 2;
		// The third argument is the current index plus the slot width: 4 + 20 = 24.
		obj.setFtpUrl(ByteUtil.getString(bytes, index, 24));
		index += 20;
		obj.setFtpPort(ByteUtil.getInt(bytes, index));
		index += 4;
		// At index 28 the slot is 10 bytes wide, and 28 + 10 = 38.
		obj.setFtpUserName(ByteUtil.getString(bytes, index, 38));
		index += 10;
		// At index 38 the last slot is 10 bytes wide, and 38 + 10 = 48; the input needs at least
		// 48 bytes.
		obj.setFtpPwd(ByteUtil.getString(bytes, index, 48));
		index += 10;
		return obj;
	}

	public short getT() {
		return type;
	}

	public void setT(final short type) {
		this.type = type;
	}

	public short getL() {
		return valueLength;
	}

	public void setL(final short valueLength) {
		this.valueLength = valueLength;
	}

	public String getFtpUrl() {
		return ftpUrl;
	}

	public void setFtpUrl(final String ftpUrl) {
		this.ftpUrl = ftpUrl;
	}

	public int getFtpPort() {
		return ftpPort;
	}

	public void setFtpPort(final int ftpPort) {
		this.ftpPort = ftpPort;
	}

	public String getFtpUserName() {
		return ftpUserName;
	}

	public void setFtpUserName(final String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}

	public String getFtpPwd() {
		return ftpPwd;
	}

	public void setFtpPwd(final String ftpPwd) {
		this.ftpPwd = ftpPwd;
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

	@Override
	public short getLength() {
		// Header of 4 bytes plus the stored value length; with no length set this returns 4.
		return (short) (valueLength + 4);
	}

	@Override
	public String toString() {
		// Lists the four decoded fields, each followed by a tab and a newline; type and length are
		// left out.
		final StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("ftpUrl=").append(ftpUrl).append("\t\n");
		sBuilder.append("ftpPort=").append(ftpPort).append("\t\n");
		sBuilder.append("ftpUserName=").append(ftpUserName).append("\t\n");
		sBuilder.append("ftpPwd=").append(ftpPwd).append("\t\n");
		return sBuilder.toString();
	}

}
