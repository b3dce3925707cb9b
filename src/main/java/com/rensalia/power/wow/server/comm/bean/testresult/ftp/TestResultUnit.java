/*
 * Turns a composite record into a single byte array. The array starts with a 4-byte header holding
 * the tag and the body length. After it come the encodings of the serving-cell, GPS, switch-status
 * and speed children, then every neighbour-cell entry in list order. getLength sizes the array by
 * calling getL, which adds up the children's own lengths and stores the total in the length field.
 * The four single children must all be set before getLength or toBytes is called, because getL
 * reads each one directly and a missing one throws NullPointerException.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.ftp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.server.comm.bean.cell.CellInfoTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;
import java.util.List;

public class TestResultUnit implements CommandBean {

	/**
	 * Written as the first two header bytes and exposed through getT and setT.
	 */
	private short tag;
	/**
	 * Body length, not counting the 4-byte header. getL overwrites it, so a value passed to setL
	 * is replaced by the next getLength or toBytes call.
	 */
	private short length;
	/**
	 * 服务小区信息
	 */
	private CellInfoTlv mainCellInfo;
	private List<CellInfoTlv> nbCellInfoList;
	private GPSTlv gpsTlv;
	private TestResultSwitchStatusTag switchStatusTag;//开关状态
	private TestResultApplicationAndNetworkCardTag speedTag;//应用层 网卡速率
	
	

	@Override
	public byte[] toBytes() {
		// Sizing the buffer runs getL first, which refreshes length. The header write below
		// therefore carries the computed body length rather than an earlier setL value.
		byte[] b = new byte[getLength()];
		Arrays.fill(b, (byte) 0);
		int index = 0;
		ByteUtil.putShort(b, tag, index);
		index = 2;
		ByteUtil.putShort(b, length, index);
		index += 2;

		if (mainCellInfo != null) {
			byte[] b1 = mainCellInfo.toBytes();
			System.arraycopy(b1, 0, b, index, b1.length);
			// Has the same effect as adding b1.length, because index is 4 at this point. Child
			// encodings are laid end to end with no padding.
			index = b1.length + 4;
		}
		
		if (gpsTlv != null) {
			byte[] b2 = gpsTlv.toBytes();
			System.arraycopy(b2, 0, b, index, b2.length);
			index += b2.length;
		}
		
		if (switchStatusTag != null) {
			byte[] b3 = switchStatusTag.toBytes();
			System.arraycopy(b3, 0, b, index, b3.length);
			index += b3.length;
		}
		
		if (speedTag != null) {
			byte[] b4 = speedTag.toBytes();
			System.arraycopy(b4, 0, b, index, b4.length);
			index += b4.length;
		}
	
		// Neighbour cells are written last, so the layout is header, main cell, GPS, switch
		// status, speed, then neighbours. A null or empty list adds no bytes.
		if (nbCellInfoList != null) {
			for(CellInfoTlv info: nbCellInfoList){
				byte[] b5 = info.toBytes();
				System.arraycopy(b5, 0, b, index, b5.length);
				index += b5.length;
			}
		}
	
		return b;

	}

	@Override
	public CommandBean toObject(byte[] bytes) {

		return null;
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

	public short getT() {
		return tag;
	}

	public void setT(short tag) {
		this.tag = tag;
	}

	public CellInfoTlv getMainCellInfo() {
		return mainCellInfo;
	}

	public void setMainCellInfo(CellInfoTlv mainCellInfo) {
		this.mainCellInfo = mainCellInfo;
	}

	public List<CellInfoTlv> getNbCellInfoList() {
		return nbCellInfoList;
	}

	public void setNbCellInfoList(List<CellInfoTlv> nbCellInfoList) {
		this.nbCellInfoList = nbCellInfoList;
	}

	public GPSTlv getGpsTlv() {
		return gpsTlv;
	}

	public void setGpsTlv(GPSTlv gpsTlv) {
		this.gpsTlv = gpsTlv;
	}
	

	public TestResultApplicationAndNetworkCardTag getSpeedTag() {
		return speedTag;
	}

	public void setSpeedTag(TestResultApplicationAndNetworkCardTag speedTag) {
		this.speedTag = speedTag;
	}

	/**
	 * Adds up the child lengths, each of which already includes that child's own 4-byte header,
	 * and narrows the sum to short. For example, a 29-byte GPS child with a 20-byte main cell, a
	 * 10-byte switch status, a 30-byte speed child and no neighbours gives 89, so getLength
	 * returns 93. A sum above 32767 wraps negative, and the new byte[] in toBytes would then throw
	 * NegativeArraySizeException.
	 */
	public short getL() {
		short mainCellInfoLen = mainCellInfo.getLength();
		short gpsTagLen = gpsTlv.getLength();
		short switchStatusTagLen = switchStatusTag.getLength();
		short speedTagLen = speedTag.getLength();
		short nbCellInfoLen = 0;
		if(nbCellInfoList != null){
			for(CellInfoTlv info:nbCellInfoList){
				nbCellInfoLen += info.getLength();
			}
		}
		length=(short)(mainCellInfoLen+gpsTagLen+switchStatusTagLen+speedTagLen+nbCellInfoLen);
		return length;
	}

	public void setL(short length) {
		this.length = length;
	}

	public TestResultSwitchStatusTag getSwitchStatusTag() {
		return switchStatusTag;
	}

	public void setSwitchStatusTag(TestResultSwitchStatusTag switchStatusTag) {
		this.switchStatusTag = switchStatusTag;
	}


	
}
