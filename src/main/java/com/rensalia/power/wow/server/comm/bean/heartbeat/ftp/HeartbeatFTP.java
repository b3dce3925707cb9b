/*
 * Serializes a heartbeat message as a 4-byte type and length header followed by the encoded bytes
 * of each HeartbeatUnit, in list order. getL adds up the units' full lengths and stores the total
 * in dataLength. toBytes sizes its buffer through getLength, which calls getL, so the header
 * carries the freshly computed total and not a value given to setL.
 */
package com.rensalia.power.wow.server.comm.bean.heartbeat.ftp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;
import java.util.List;

public class HeartbeatFTP implements CommandBean {
	private short type;
	private short dataLength;// Size:2
	/**
	 * Nothing here initializes this list, so it must be set before getL, getLength or toBytes is
	 * called. An empty list yields a 4-byte message whose length field is 0.
	 */
	List<HeartbeatUnit> HeartbeatList;
	
    public List<HeartbeatUnit> getHeartbeatList() {
        return HeartbeatList;
    }
    public void setHeartbeatList(List<HeartbeatUnit> heartbeatList) {
        HeartbeatList = heartbeatList;
    }
    @Override
    public byte[] toBytes() {
        // getLength runs getL first, so dataLength is refreshed before it is written at offset 2.
        byte[] b = new byte[getLength()];
        Arrays.fill(b, (byte) 0);
        
        int index = 0;
        ByteUtil.putShort(b, type, index);
        index += 2;
        
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        
        for(HeartbeatUnit info:HeartbeatList){
            byte[] bInfo = info.toBytes();
            System.arraycopy(bInfo, 0, b, index, bInfo.length);
            index += bInfo.length;
        }
        
        return b;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
    }

    /**
     * Each unit's getLength already includes that unit's own 4-byte header. Two 30-byte units give
     * 60 here, and getLength returns 64.
     */
    public short getL() {
        short len=0;
        for(HeartbeatUnit info:HeartbeatList){
            len+=info.getLength();
        }
        this.dataLength = len;
        return dataLength;
    }

    public void setL(short length) {
        this.dataLength = length;
    }

    @Override
    public short getLength() {
        return (short) (getL() + 4);
    }

    @Override
    public CommandBean toObject(byte[] b) {
        return null;
    }

    @Override
    public short getTag() {
        return 0;
    }

    @Override
    public String debug() {
        return null;
    }

}
