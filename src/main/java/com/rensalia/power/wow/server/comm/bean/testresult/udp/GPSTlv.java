/*
 * Encodes one GPS record as a fixed 29-byte TLV. It holds a 2-byte type and a 2-byte length that
 * is forced to 25, then longitude and latitude as doubles, accuracy and speed as shorts, altitude
 * as an int, and a one-byte correction flag. The composite records copy its toBytes output into
 * their own buffers unchanged.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

public class GPSTlv implements CommandBean {

	/* 
        TLV:GPS扩展字段
        长度:25字节
        |经度 8    纬度 8     精度信息 2  GPS速度 2  海拔信息 4  是否纠正偏移过的GPS信息 1|
	*/
		
	private short type;
	private short dataLength;
	private double longitude;
	private double latitude;
	private short accuracy;
	private short speed;
	private int altitude;
	private byte isCorrect;
	
	@Override
	public CommandBean toObject(byte[] bytes) {
		return null;
	}

	@Override
	public byte[] toBytes() {
		// getLength calls getL, which sets dataLength to 25 before the header write, so the buffer
		// is always 29 bytes.
		byte[] b = new byte[getLength()];
		Arrays.fill(b, (byte) 0);
		int index=0;
		ByteUtil.putShort(b, type, index);
		index+=2;
		ByteUtil.putShort(b, dataLength, index);
		index+=2;
		// Longitude takes offsets 4 to 11 and latitude offsets 12 to 19, 8 bytes each.
		ByteUtil.putDouble(b, longitude, index);
		index+=8;
		ByteUtil.putDouble(b, latitude, index);
		index+=8;

		ByteUtil.putShort(b, accuracy, index);
		index+=2;
		ByteUtil.putShort(b, speed, index);
		index+=2;

		// Altitude starts at offset 24, after the header, two doubles and two shorts (4 + 16 + 4).
		ByteUtil.putInt(b, altitude, index);
		index+=4;
		
		// The flag lands at offset 28, the last byte of the buffer.
		b[index]=isCorrect;
		index+=1;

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

	public short getT() {
		return type;
	}

	public void setT(short type) {
		this.type = type;
	}

	public short getL() {
		// The body size is fixed at 8 + 8 + 2 + 2 + 4 + 1 = 25 and is reset on every call, so a
		// value given to setL does not last.
		dataLength = 25;
		return dataLength;
	}

	public void setL(short dataLength) {
		this.dataLength = dataLength;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public byte getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(byte isCorrect) {
		this.isCorrect = isCorrect;
	}

	public short getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(short accuracy) {
		this.accuracy = accuracy;
	}

	public short getSpeed() {
		return speed;
	}

	public void setSpeed(short speed) {
		this.speed = speed;
	}

	public int getAltitude() {
		return altitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	

	


	

}
