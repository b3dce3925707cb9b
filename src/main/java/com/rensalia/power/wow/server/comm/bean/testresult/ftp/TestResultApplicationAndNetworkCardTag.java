/*
 * Holds four instantaneous rates: application up and down, and physical network card up and down.
 * It serializes them as a 36-byte TLV of tag, body length 32, and then the four doubles in that
 * order. getL resets length to 32 on each call, so a length given to the constructor or setL is
 * overwritten as soon as getLength runs, including at the start of toBytes. toObject returns null.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.ftp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class TestResultApplicationAndNetworkCardTag implements CommandBean {
    /**
     * tag
     */
    private short tag ;
    /**
     * length
     */
    private short length;
    /**
     *  应用瞬时上行速率
     */
    private double applicationUpSpeed;
    /**
     *  应用瞬时下行速率
     */
    private double applicationDownSpeed;
    /**
     *  物理网卡瞬时上行速率
     */
    private double networkCardUpSpeed;
    /**
     *  物理网卡瞬时下行速率
     */
    private double networkCardDownSpeed;

    public TestResultApplicationAndNetworkCardTag() {
    }

    /**
     * The l argument is stored but replaced with 32 the next time getL runs.
     */
    public TestResultApplicationAndNetworkCardTag(short t, short l, double applicationUpSpeed, double applicationDownSpeed, double networkCardUpSpeed, double networkCardDownSpeed) {
        this.tag = t;
        this.length = l;
        this.applicationUpSpeed = applicationUpSpeed;
        this.applicationDownSpeed = applicationDownSpeed;
        this.networkCardUpSpeed = networkCardUpSpeed;
        this.networkCardDownSpeed = networkCardDownSpeed;
    }

    @Override
    public byte[] toBytes() {
        int index=0;
        // getLength calls getL, which sets length to 32 before the header is written, giving a
        // 36-byte array.
        byte[] b=new byte[getLength()];
        ByteUtil.putShort(b,this.tag,index);
        index+=2;
        ByteUtil.putShort(b,this.length,index);
        index+=2;
        // Offsets: application up 4-11, application down 12-19, card up 20-27, card down 28-35.
        ByteUtil.putDouble(b,this.applicationUpSpeed,index);
        index+=8;
        ByteUtil.putDouble(b,this.applicationDownSpeed,index);
        index+=8;
        ByteUtil.putDouble(b,this.networkCardUpSpeed,index);
        index+=8;
        ByteUtil.putDouble(b,this.networkCardDownSpeed,index);
        index+=8;
        return b;
    }

    public short getT(){
        return tag;
    }
    public void setT(short t){
        this.tag = t;
    }

    public short getL(){
        // Four 8-byte doubles make 32 body bytes.
        length = 32;
        return length;
    }
    public void setL(short l){
        this.length = l;
    }

    public double getApplicationUpSpeed() {
        return applicationUpSpeed;
    }

    public void setApplicationUpSpeed(double applicationUpSpeed) {
        this.applicationUpSpeed = applicationUpSpeed;
    }

    public double getApplicationDownSpeed() {
        return applicationDownSpeed;
    }

    public void setApplicationDownSpeed(double applicationDownSpeed) {
        this.applicationDownSpeed = applicationDownSpeed;
    }

    public double getNetworkCardUpSpeed() {
        return networkCardUpSpeed;
    }

    public void setNetworkCardUpSpeed(double networkCardUpSpeed) {
        this.networkCardUpSpeed = networkCardUpSpeed;
    }

    public double getNetworkCardDownSpeed() {
        return networkCardDownSpeed;
    }

    public void setNetworkCardDownSpeed(double networkCardDownSpeed) {
        this.networkCardDownSpeed = networkCardDownSpeed;
    }

    @Override
    public String debug() {
        return null;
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
        // 32 + 4 header bytes = 36.
        return (short)(getL() + 4);
    }
}
