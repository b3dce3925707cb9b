/*
 * Decodes a score reply of 16 bytes: tag, length, an 8-byte double score and a 4-byte int rate.
 * The tag field starts at 565, but toObject overwrites it with the value read from the input.
 */
package com.rensalia.power.wow.server.comm.bean.score;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class CMSScoreTlv implements CommandBean {

    private short tag = 565;
    private short length;

    private double score;
    private int rate;

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    public String debug() {
        return null;
    }

    @Override
    public CommandBean toObject(byte[] bytes) {
        // Results go into a new instance; the receiver is not changed.
        CMSScoreTlv obj = new CMSScoreTlv();

        int index = 0;
        obj.setT(ByteUtil.getShort(bytes, index));
        index += 2;
        obj.setL(ByteUtil.getShort(bytes,index));
        index+=2;
        // Score occupies offsets 4-11 and rate 12-15. The length read from the input is stored but
        // does not limit these reads, so input shorter than 16 bytes fails inside ByteUtil.
        obj.setScore(ByteUtil.getDouble(bytes,index));
        index+=8;
        obj.setRate(ByteUtil.getInt(bytes,index));
        index+=4;
        return obj;
    }

    @Override
    public short getTag() {
        return 0;
    }

    @Override
    public short getLength() {
        return 0;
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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
