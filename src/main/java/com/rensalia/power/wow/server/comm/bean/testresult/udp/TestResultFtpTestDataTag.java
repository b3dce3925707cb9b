/*
 * Builds the FTP test TLV. It writes a 4-byte header, then the encodings of the FTP summary,
 * target-resource and GPS children in that order. getL adds up the three children's lengths and
 * stores the total in dataLength. All three children must therefore be non-null before getLength
 * or toBytes runs.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class TestResultFtpTestDataTag implements CommandBean {
	/*   
		TLV:FTP测试全过程数据
		Type 2字节 + Length 2字节 + FTP测试基本信息 + FTP目标资源 + GPS信息
	 */
	private short type;
	private short dataLength;
	private TestResultFtpTestTotalDataTag ftpTestTotalDataTag;//ftp测试基本信息
	private TestResultTargetResourcesTag targetResourcesTag;//ftp目标资源tag
	private GPSTlv gpsTlv;//GPS信息
	
	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	@Override
	public byte[] toBytes() {
		int index = 0;
		// A new Java array starts zeroed, so this buffer needs no fill. getLength also refreshes
		// dataLength here, before the header write below.
		byte[] b = new byte[getLength()];
		ByteUtil.putShort(b, type, index);
		index += 2;
		ByteUtil.putShort(b, dataLength, index);
		index += 2;
		if(ftpTestTotalDataTag != null){
			// Copies exactly getLength() bytes from the child's toBytes output; the child's
			// getLength is called again for each use.
			System.arraycopy(ftpTestTotalDataTag.toBytes(), 0, b, index, ftpTestTotalDataTag.getLength());
			// Has the same effect as adding to index, which is 4 here. For example, the 123-byte
			// FTP summary places the next child at offset 127.
			index = ftpTestTotalDataTag.getLength() + 4;
		}
		if(targetResourcesTag != null){
			System.arraycopy(targetResourcesTag.toBytes(), 0, b, index, targetResourcesTag.getLength());
			index += targetResourcesTag.getLength();
		}
		if(gpsTlv != null){
			System.arraycopy(gpsTlv.toBytes(), 0, b, index, gpsTlv.getLength());
			index += gpsTlv.getLength();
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

	public TestResultTargetResourcesTag getTargetResourcesTag() {
		return targetResourcesTag;
	}

	public void setTargetResourcesTag(TestResultTargetResourcesTag targetResourcesTag) {
		this.targetResourcesTag = targetResourcesTag;
	}

	public short getT() {
		return type;
	}

	public void setT(short type) {
		this.type = type;
	}

	public short getL() {
		// For example, the 123-byte summary plus the 29-byte GPS child plus a target-resource
		// child of n bytes gives 152 + n. getLength then adds 4, for 156 + n in total.
		dataLength = (short)(ftpTestTotalDataTag.getLength() + targetResourcesTag.getLength() + gpsTlv.getLength());
		
		return dataLength;

	}

	public void setL(short dataLength) {
		this.dataLength = dataLength;
	}

	public GPSTlv getGpsTlv() {
		return gpsTlv;
	}

	public void setGpsTlv(GPSTlv gpsTlv) {
		this.gpsTlv = gpsTlv;
	}

	public TestResultFtpTestTotalDataTag getFtpTestTotalDataTag() {
		return ftpTestTotalDataTag;
	}

	public void setFtpTestTotalDataTag(TestResultFtpTestTotalDataTag ftpTestTotalDataTag) {
		this.ftpTestTotalDataTag = ftpTestTotalDataTag;
	}
	
}
