/*
 * Builds the HTTP test TLV: a 4-byte header followed by the HTTP summary, HTTP target-resource and
 * GPS children, copied back to back. getL works out the body length from the three children and
 * stores it. All three children must be set, through the constructor or the setters, before
 * getLength or toBytes is called; otherwise getL throws NullPointerException.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

/**
 * HTTP测试数据TLV
 */
public class TestResultHttpTestDataTag implements CommandBean {
	/*   
	|HTTP测试全过程数据
	Type 2字节 + Length 2字节 + HTTP测试全过程数据 + HTTP目标资源 + GPS扩展
	 */
	private short type;
	/**
	 * Recomputed by getL from the children, so only the computed value reaches the header written
	 * by toBytes.
	 */
	private short dataLength;
	/**
	 * HTTP测试全过程数据
	*/
	private TestResultHttpTestTotalDataTag httpTestTotalDataTag;
	/**
	 * HTTP目标资源
	*/
	private TestResultTargetResourcesTag targetResourcesTagHttp;
	/**
	 * GPS扩展
	*/
	private GPSTlv gpsTlv;
	
	public TestResultHttpTestDataTag() {
		super();
	}
	
	/**
	 * The dataLength argument lasts only until the next getLength or toBytes call, which
	 * recomputes it from the children. The gpsTagHttp argument becomes the gpsTlv field.
	 */
	public TestResultHttpTestDataTag(short type, short dataLength, TestResultHttpTestTotalDataTag httpTestTotalDataTag,
			TestResultTargetResourcesTag targetResourcesTagHttp, GPSTlv gpsTagHttp) {
		super();
		this.type = type;
		this.dataLength = dataLength;
		this.httpTestTotalDataTag = httpTestTotalDataTag;
		this.targetResourcesTagHttp = targetResourcesTagHttp;
		this.gpsTlv = gpsTagHttp;
	}

	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	@Override
	public byte[] toBytes() {
		byte[] b = new byte[getLength()];//长度为4+httpTestTotalDataTag+targetResourcesTagHttp+gpsTlv
		Arrays.fill(b, (byte) 0);
		int index = 0;
		ByteUtil.putShort(b, type, index);
		index += 2;
		// dataLength was just refreshed by the getLength call that sized the buffer, so this
		// writes the computed body length.
		ByteUtil.putShort(b, dataLength, index);
		index += 2;
		// Each block asks its child for its length once and copies exactly that many bytes from
		// the child's toBytes output.
		if(httpTestTotalDataTag != null){
			int length = httpTestTotalDataTag.getLength();
			System.arraycopy(httpTestTotalDataTag.toBytes(), 0, b, index, length);
			// Has the same effect as index += length, because index is 4 here.
			index = length + 4;
		}
		if(targetResourcesTagHttp != null){
			int length = targetResourcesTagHttp.getLength();
			System.arraycopy(targetResourcesTagHttp.toBytes(), 0, b, index, length);
			index += length;
		}
		// The GPS child goes last and adds 29 bytes, taking the buffer to its end.
		if(gpsTlv != null){
			int length = gpsTlv.getLength();
			System.arraycopy(gpsTlv.toBytes(), 0, b, index, length);
			index += length;
		}
		return b;
	}

	@Override
	public short getTag() {
		return 0;
	}

	@Override
	public short getLength() {
		
		return (short) (getL()+4);
	}

	@Override
	public String debug() {
		return null;
	}

	public TestResultTargetResourcesTag getTargetResourcesTagHttp() {
		return targetResourcesTagHttp;
	}

	public void setTargetResourcesTagHttp(TestResultTargetResourcesTag targetResourcesTagHttp) {
		this.targetResourcesTagHttp = targetResourcesTagHttp;
	}

	public GPSTlv getGpsTlv() {
		return gpsTlv;
	}

	public void setGpsTlv(GPSTlv gpsTlv) {
		this.gpsTlv = gpsTlv;
	}

	

	public short getT() {
		return type;
	}

	public void setT(short type) {
		this.type = type;
	}

	/**
	 * Each child length already includes that child's 4-byte header. For example, a 29-byte GPS
	 * child contributes 29. The sum is narrowed to short, so a total above 32767 would wrap
	 * negative.
	 */
	public short getL() {
		dataLength = (short)(httpTestTotalDataTag.getLength() + targetResourcesTagHttp.getLength() + gpsTlv.getLength());
		
		return dataLength;
	}

	public void setL(short dataLength) {
		this.dataLength = dataLength;
	}

	public TestResultHttpTestTotalDataTag getHttpTestTotalDataTag() {
		return httpTestTotalDataTag;
	}

	public void setHttpTestTotalDataTag(TestResultHttpTestTotalDataTag httpTestTotalDataTag) {
		this.httpTestTotalDataTag = httpTestTotalDataTag;
	}
}
