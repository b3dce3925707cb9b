/*
 * Decodes a fixed-layout model record made of a header, an IP string, start and stop ports as
 * ints, a one-byte CMS id, a short model id and a one-byte state, read in that order at fixed
 * offsets. toBytes, debug and getTag return constants, so only toObject and getLength carry data.
 */
package com.rensalia.power.wow.server.comm.bean.register;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class CmsModelTlv implements CommandBean {
    private short tag;
    private short length;
    private String ip;
    private int startPort;
    private int stopPort;
    private byte cmsId;
    private short modleId;
    private byte state;

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    public CommandBean toObject(byte[] bytes) {
        // Like the other decoders here, it fills and returns a fresh instance rather than the
        // receiver.
        CmsModelTlv obj = new CmsModelTlv();
        int index = 0;
        obj.setT(ByteUtil.getShort(bytes,index));
        index += 2;
        obj.setL(ByteUtil.getShort(bytes,index));
        index += 2;
        // The string is read with width 19 from offset 4, and the cursor then moves 15. As a
        // result, start port is read at 19, stop port at 23, CMS id at 27, model id at 28-29 and
        // state at 30.
        obj.setIp(ByteUtil.getString(bytes,index,19));
        index += 15;
        obj.setStartPort(ByteUtil.getInt(bytes,index));
        index += 4;
        obj.setStopPort(ByteUtil.getInt(bytes,index));
        index += 4;
        obj.setCmsId(bytes[index]);
        index += 1;
        obj.setModleId(ByteUtil.getShort(bytes,index));
        index += 2;
        // Direct array access means an input shorter than 31 bytes throws
        // ArrayIndexOutOfBoundsException by this read at the latest.
        obj.setState(bytes[index]);
        index += 1;
        return obj;
    }

    public short getT(){
        return tag;
    }
    public void setT(short t){
        this.tag = t;
    }

    public short getL(){
        return length;
    }
    public void setL(short l){
        this.length = l;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStartPort() {
        return startPort;
    }

    public void setStartPort(int startPort) {
        this.startPort = startPort;
    }

    public int getStopPort() {
        return stopPort;
    }

    public void setStopPort(int stopPort) {
        this.stopPort = stopPort;
    }

    public byte getCmsId() {
        return cmsId;
    }

    public void setCmsId(byte cmsId) {
        this.cmsId = cmsId;
    }

    public short getModleId() {
        return modleId;
    }

    public void setModleId(short modleId) {
        this.modleId = modleId;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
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
        // The stored length counts only the body, so the 4 header bytes are added back.
        return (short)(length+4);
    }
}
