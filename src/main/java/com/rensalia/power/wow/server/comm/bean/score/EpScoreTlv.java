/*
 * Serializes an EP score result as a 32-byte TLV. It writes the tag (564 unless setT changes it),
 * body length 28, the ping average delay as an int, and then ping loss rate, FTP up speed and FTP
 * down speed as doubles. getL recomputes length on each call, so a value from setL lasts only
 * until the next getL or getLength.
 */
package com.rensalia.power.wow.server.comm.bean.score;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;

/**
 * EP打分结果
 */
public class EpScoreTlv implements CommandBean {
    private short tag = 564;
    private short length;

    private int pingAvgDelay;
    private double pingLostRate;
    private double ftpUpSpeed;
    private double ftpDownSpeed;




    @Override
    public byte[] toBytes() {
        int index = 0;
        // getLength runs getL before the header is written, so the length slot at offset 2 always
        // receives 28.
        byte[] b = new byte[getLength()];
        Arrays.fill(b,(byte)0);

        ByteUtil.putShort(b,tag,index);
        index += 2;
        ByteUtil.putShort(b,length,index);
        index += 2;
        // Layout: delay at 4-7, loss rate at 8-15, up speed at 16-23 and down speed at 24-31,
        // ending at index 32, the array size.
        ByteUtil.putInt(b,pingAvgDelay,index);
        index += 4;
        ByteUtil.putDouble(b,pingLostRate,index);
        index += 8;
        ByteUtil.putDouble(b,ftpUpSpeed,index);
        index += 8;
        ByteUtil.putDouble(b,ftpDownSpeed,index);
        index += 8;


        return b;
    }

    public int getPingAvgDelay() {
        return pingAvgDelay;
    }

    public void setPingAvgDelay(int pingAvgDelay) {
        this.pingAvgDelay = pingAvgDelay;
    }

    public double getPingLostRate() {
        return pingLostRate;
    }

    public void setPingLostRate(double pingLostRate) {
        this.pingLostRate = pingLostRate;
    }

    public double getFtpUpSpeed() {
        return ftpUpSpeed;
    }

    public void setFtpUpSpeed(double ftpUpSpeed) {
        this.ftpUpSpeed = ftpUpSpeed;
    }

    public double getFtpDownSpeed() {
        return ftpDownSpeed;
    }

    public void setFtpDownSpeed(double ftpDownSpeed) {
        this.ftpDownSpeed = ftpDownSpeed;
    }

    public short getT(){
        return tag;
    }

    public void setT(short t){
        this.tag = t;
    }

    public short getL(){
        // One 4-byte int plus three 8-byte doubles gives 28 body bytes.
        length = (short)(8 + 8 + 8 + 4);
        return length;
    }
    public void setL(short l){
        this.length = l;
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
        // 28 + 4 header bytes = 32.
        return (short)(getL()+4);
    }
}
