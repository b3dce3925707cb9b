package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

/**
 * Test result body (type 0x012C): a 4-byte header, then the total, GPS, idle, ping, HTTP and FTP
 * parts in that order; a part left null is not written.
 */
public class TestResultUdp implements CommandBean {
	private short type;
	private short dataLength;
	private TestResultTotalDataTag testTotalDataTag;
	private GPSTlv gpsTlv;
	private TestResultIdleTestTag idleTestTag;
	private TestResultPingTestDataTag pingTestDataTag;
	private TestResultHttpTestDataTag httpTestDataTag;
	private TestResultFtpTestDataTag ftpTestDataTag;

	private CommandBean[] parts() {
		return new CommandBean[] { testTotalDataTag, gpsTlv, idleTestTag,
				pingTestDataTag, httpTestDataTag, ftpTestDataTag };
	}

	@Override
	public byte[] toBytes() {
		byte[] b = new byte[getLength()];
		int index = 0;
		ByteUtil.putShort(b, type, index);
		index += 2;
		ByteUtil.putShort(b, dataLength, index);
		index += 2;
		for (CommandBean part : parts()) {
			if (part != null) {
				System.arraycopy(part.toBytes(), 0, b, index, part.getLength());
				index += part.getLength();
			}
		}
		return b;
	}

	public short getL() {
		short len = 0;
		for (CommandBean part : parts()) {
			if (part != null) {
				len += part.getLength();
			}
		}
		dataLength = len;
		return dataLength;
	}

	@Override
	public short getLength() {
		return (short) (getL() + 4);
	}

	@Override
	public short getTag() {
		return 0;
	}

	@Override
	public String debug() {
		return null;
	}

	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	public short getT() {
		return type;
	}

	public void setT(short type) {
		this.type = type;
	}

	public void setL(short dataLength) {
		this.dataLength = dataLength;
	}

	public TestResultTotalDataTag getTestTotalDataTag() {
		return testTotalDataTag;
	}

	public void setTestTotalDataTag(TestResultTotalDataTag testTotalDataTag) {
		this.testTotalDataTag = testTotalDataTag;
	}

	public GPSTlv getGpsTlv() {
		return gpsTlv;
	}

	public void setGpsTlv(GPSTlv gpsTlv) {
		this.gpsTlv = gpsTlv;
	}

	public TestResultIdleTestTag getIdleTestTag() {
		return idleTestTag;
	}

	public void setIdleTestTag(TestResultIdleTestTag idleTestTag) {
		this.idleTestTag = idleTestTag;
	}

	public TestResultPingTestDataTag getPingTestDataTag() {
		return pingTestDataTag;
	}

	public void setPingTestDataTag(TestResultPingTestDataTag pingTestDataTag) {
		this.pingTestDataTag = pingTestDataTag;
	}

	public TestResultHttpTestDataTag getHttpTestDataTag() {
		return httpTestDataTag;
	}

	public void setHttpTestDataTag(TestResultHttpTestDataTag httpTestDataTag) {
		this.httpTestDataTag = httpTestDataTag;
	}

	public TestResultFtpTestDataTag getFtpTestDataTag() {
		return ftpTestDataTag;
	}

	public void setFtpTestDataTag(TestResultFtpTestDataTag ftpTestDataTag) {
		this.ftpTestDataTag = ftpTestDataTag;
	}
}
