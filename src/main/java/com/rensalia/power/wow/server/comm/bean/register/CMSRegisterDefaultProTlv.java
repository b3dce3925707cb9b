/*
 * Decodes the default-properties registration TLV into a new instance: a 4-byte header, then a
 * fixed sequence of ints, shorts, fixed-width strings and one byte, reaching offset 297 when fully
 * read. toObject keeps a running index, but each string read also passes a hard-coded absolute end
 * offset, so the two must be updated together if the layout changes. getLength reports the parsed
 * length field plus 4, not the bytes actually consumed. Fields that toObject does not read keep
 * their defaults.
 */
package com.rensalia.power.wow.server.comm.bean.register;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * @ClassName: CMSRegisterDefaultProTlv
 * @Description: 默认属性
 */
public class CMSRegisterDefaultProTlv implements CommandBean {

	private short tlvTag;
	private short tlvLength;
	private int idleCount;
	private int heart1Count;
	private int heart2Count;
	private short minAccuracy;

	private String httpTar;
	private int httpTestCount;

	private String pingTar;
	private int pingTestCount;

	private String ftpTar, ftpUser, ftpPasswd;
	private int ftpPort;
	private String ftpUpPath, ftpDownPath;
	private int ftpTestUpCount, ftpTestDownCount;

	private short maxNormalTestCount;
	private short maxSpecialTestCount;
	private short lowRssiCount;
	private short minBatValue;
	private int minRssi2G;
	private int minRssi3G;
	private int pingSize;

	/**
	 * rxLevel, rscp and ecno are never set by toObject; they stay 0 unless their setters are
	 * called.
	 */
	private int rxLevel = 0;
	private int rscp = 0;
	private int ecno = 0;

	/**
	 * Read from offsets 250 and 270, after the 12-byte gap in toObject.
	 */
	private String cmsFtpUser;
	private String cmsFtpPwd;

	private byte userLevel;
	private short interval1;
	private short interval2;
	private short interval3;

	@Override
	public short getTag() {
		return 0;
	}

	@Override
	public short getLength() {
		// Returns 4 on a fresh instance; after toObject it is 4 plus whatever the input's length
		// field said.
		return (short) (tlvLength + 4);
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public CommandBean toObject(byte[] bytes) {
		// The new object is filled and returned, while this instance is left untouched.
		CMSRegisterDefaultProTlv obj = new CMSRegisterDefaultProTlv();

		int index = 0;

		obj.setT(ByteUtil.getShort(bytes, index)); 	index += 2;
		obj.setL(ByteUtil.getShort(bytes, index)); index += 2;
		// idleCount, heart1Count and heart2Count sit at offsets 4, 8 and 12; minAccuracy takes 16
		// and 17.
		obj.setIdleCount(ByteUtil.getInt(bytes, index)); 	index += 4;
		obj.setHeart1Count(ByteUtil.getInt(bytes, index)); index += 4;
		obj.setHeart2Count(ByteUtil.getInt(bytes, index)); index += 4;
		obj.setMinAccuracy(ByteUtil.getShort(bytes, index)); index += 2;
		
		// httpTar starts at offset 18 and spans 60 bytes. The third argument, 60 + 18 = 78, is its
		// start plus its width, and every string read below follows the same pattern.
		obj.setHttpTar(ByteUtil.getString(bytes, index, (60 + 18))); index += 60;
		obj.setHttpTestCount(ByteUtil.getInt(bytes, index)); index += 4;

		// pingTar starts at 82 (78 plus 4 for httpTestCount) and spans 20 bytes, giving 82 + 20 =
		// 102.
		obj.setPingTar(ByteUtil.getString(bytes, index, 82 + 20)); 	index += 20;
		obj.setPingTestCount(ByteUtil.getInt(bytes, index)); index += 4;
		// In the byte order pingSize comes between pingTestCount and ftpTar, unlike the order of
		// the field declarations.
		obj.setPingSize(ByteUtil.getInt(bytes, index)); index += 4;

		// ftpTar, ftpUser and ftpPasswd occupy 110–129, 130–149 and 150–169, each 20 bytes.
		obj.setFtpTar(ByteUtil.getString(bytes, index, 110 + 20)); index += 20;
		obj.setFtpUser(ByteUtil.getString(bytes, index, 130 + 20)); index += 20;
		obj.setFtpPasswd(ByteUtil.getString(bytes, index, 150 + 20)); index += 20;
		// The 4-byte ftpPort at 170–173 is why ftpUpPath starts at 174 rather than 170.
		obj.setFtpPort(ByteUtil.getInt(bytes, index)); index += 4;
		obj.setFtpUpPath(ByteUtil.getString(bytes, index, 174 + 20)); index += 20;
		// ftpDownPath spans 194–213, so the counts that follow start at 214.
		obj.setFtpDownPath(ByteUtil.getString(bytes, index, 194 + 20)); index += 20;
		
		// ftpTestUpCount sits at 214 and ftpTestDownCount at 218.
		obj.setFtpTestUpCount(ByteUtil.getInt(bytes, index)); index += 4;
		obj.setFtpTestDownCount(ByteUtil.getInt(bytes, index)); index += 4;

		// The four shorts take 222–229 and the two ints take 230–237.
		obj.setMaxNormalTestCount(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setMaxSpecialTestCount(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setLowRssiCount(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setMinBatValue(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setMinRssi2G(ByteUtil.getInt(bytes, index)); index += 4;
		obj.setMinRssi3G(ByteUtil.getInt(bytes, index)); index += 4;
		// Bytes 238 to 249 are stepped over without being read, and nothing in this object is set
		// from them.
		index += 12;
		
		// cmsFtpUser occupies 250–269 and cmsFtpPwd 270–289.
		obj.setCmsFtpUser(ByteUtil.getString(bytes, index, 250 + 20)); index += 20;
		obj.setCmsFtpPwd(ByteUtil.getString(bytes, index, 270 + 20)); index += 20;
		
		// userLevel is at 290, followed by three shorts at 291, 293 and 295. An input shorter than
		// 297 bytes cannot be fully decoded.
		obj.setUserLevel(bytes[index]); ++index;
		obj.setInterval1(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setInterval2(ByteUtil.getShort(bytes, index)); index += 2;
		obj.setInterval3(ByteUtil.getShort(bytes, index)); index += 2;

		return obj;
	}

	public short getT() {
		return tlvTag;
	}

	public void setT(short tlvTag) {
		this.tlvTag = tlvTag;
	}

	public short getL() {
		return tlvLength;
	}

	public void setL(short tlvLength) {
		this.tlvLength = tlvLength;
	}

	public int getIdleCount() {
		return idleCount;
	}

	public void setIdleCount(int idleCount) {
		this.idleCount = idleCount;
	}

	public int getHeart1Count() {
		return heart1Count;
	}

	public void setHeart1Count(int heart1Count) {
   		this.heart1Count = heart1Count;
	}

	public int getHeart2Count() {
		return heart2Count;
	}

	public void setHeart2Count(int heart2Count) {
		this.heart2Count = heart2Count;
	}

	public short getMinAccuracy() {
		return minAccuracy;
	}

	public void setMinAccuracy(short minAccuracy) {
		this.minAccuracy = minAccuracy;
	}

	public String getHttpTar() {
		return httpTar;
	}

	public void setHttpTar(String httpTar) {
		this.httpTar = httpTar;
	}

	public int getHttpTestCount() {
		return httpTestCount;
	}

	public void setHttpTestCount(int httpTestCount) {
		this.httpTestCount = httpTestCount;
	}

	public String getPingTar() {
		return pingTar;
	}

	public void setPingTar(String pingTar) {
		this.pingTar = pingTar;
	}

	public int getPingTestCount() {
		return pingTestCount;
	}

	public void setPingTestCount(int pingTestCount) {
		this.pingTestCount = pingTestCount;
	}

	public String getFtpTar() {
		return ftpTar;
	}

	public void setFtpTar(String ftpTar) {
		this.ftpTar = ftpTar;
	}

	public String getFtpUser() {
		return ftpUser;
	}

	public void setFtpUser(String ftpUser) {
		this.ftpUser = ftpUser;
	}

	public String getFtpPasswd() {
		return ftpPasswd;
	}

	public void setFtpPasswd(String ftpPasswd) {
		this.ftpPasswd = ftpPasswd;
	}

	public int getFtpTestUpCount() {
		return ftpTestUpCount;
	}

	public void setFtpTestUpCount(int ftpTestUpCount) {
		this.ftpTestUpCount = ftpTestUpCount;
	}

	public int getFtpTestDownCount() {
		return ftpTestDownCount;
	}

	public void setFtpTestDownCount(int ftpTestDownCount) {
		this.ftpTestDownCount = ftpTestDownCount;
	}

	public short getMaxNormalTestCount() {
		return maxNormalTestCount;
	}

	public void setMaxNormalTestCount(short maxNormalTestCount) {
		this.maxNormalTestCount = maxNormalTestCount;
	}

	public short getMaxSpecialTestCount() {
		return maxSpecialTestCount;
	}

	public void setMaxSpecialTestCount(short maxSpecialTestCount) {
		this.maxSpecialTestCount = maxSpecialTestCount;
	}

	public short getLowRssiCount() {
		return lowRssiCount;
	}

	public void setLowRssiCount(short lowRssiCount) {
		this.lowRssiCount = lowRssiCount;
	}

	public short getMinBatValue() {
		return minBatValue;
	}

	public void setMinBatValue(short minBatValue) {
		this.minBatValue = minBatValue;
	}

	public int getMinRssi2G() {
		return minRssi2G;
	}

	public void setMinRssi2G(int minRssi2G) {
		this.minRssi2G = minRssi2G;
	}

	public int getMinRssi3G() {
		return minRssi3G;
	}

	public void setMinRssi3G(int minRssi3G) {
		this.minRssi3G = minRssi3G;
	}

	public int getRxLevel() {
		return rxLevel;
	}

	public void setRxLevel(int rxLevel) {
		this.rxLevel = rxLevel;
	}

	public int getRscp() {
		return rscp;
	}

	public void setRscp(int rscp) {
		this.rscp = rscp;
	}

	public int getEcno() {
		return ecno;
	}

	public void setEcno(int ecno) {
		this.ecno = ecno;
	}

	public String getCmsFtpUser() {
		return cmsFtpUser;
	}

	public void setCmsFtpUser(String cmsFtpUser) {
		this.cmsFtpUser = cmsFtpUser;
	}

	public String getCmsFtpPwd() {
		return cmsFtpPwd;
	}

	public void setCmsFtpPwd(String cmsFtpPwd) {
		this.cmsFtpPwd = cmsFtpPwd;
	}

	public byte getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(byte userLevel) {
		this.userLevel = userLevel;
	}

	/**
	 * @return the interval1
	 */
	public short getInterval1() {
		return interval1;
	}

	/**
	 * @param interval1 the interval1 to set
	 */
	public void setInterval1(short interval1) {
		this.interval1 = interval1;
	}

	/**
	 * @return the interval2
	 */
	public short getInterval2() {
		return interval2;
	}

	/**
	 * @param interval2 the interval2 to set
	 */
	public void setInterval2(short interval2) {
		this.interval2 = interval2;
	}

	/**
	 * @return the interval3
	 */
	public short getInterval3() {
		return interval3;
	}

	/**
	 * @param interval3 the interval3 to set
	 */
	public void setInterval3(short interval3) {
		this.interval3 = interval3;
	}

	/**
	 * @return the pingSize
	 */
	public int getPingSize() {
		return pingSize;
	}

	/**
	 * @param pingSize the pingSize to set
	 */
	public void setPingSize(int pingSize) {
		this.pingSize = pingSize;
	}

	/**
	 * @return the ftpPort
	 */
	public int getFtpPort() {
		return ftpPort;
	}

	/**
	 * @param ftpPort the ftpPort to set
	 */
	public void setFtpPort(int ftpPort) {
		this.ftpPort = ftpPort;
	}

	/**
	 * @return the ftpUpPath
	 */
	public String getFtpUpPath() {
		return ftpUpPath;
	}

	/**
	 * @param ftpUpPath the ftpUpPath to set
	 */
	public void setFtpUpPath(String ftpUpPath) {
		this.ftpUpPath = ftpUpPath;
	}

	/**
	 * @return the ftpDownPath
	 */
	public String getFtpDownPath() {
		return ftpDownPath;
	}

	/**
	 * @param ftpDownPath the ftpDownPath to set
	 */
	public void setFtpDownPath(String ftpDownPath) {
		this.ftpDownPath = ftpDownPath;
	}

	@Override
	public String debug() {
		return null;
	}

}
