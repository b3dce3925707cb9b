/*
 * Builds an outgoing registration TLV of 7 bytes: tag, body length 3, a short user grade and a
 * one-byte CMS id. getL forces length to 3 on every call, so a value passed to setL is replaced
 * whenever getL or getLength runs. toObject returns null.
 */
package com.rensalia.power.wow.server.comm.bean.register;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

public class EpRegisterTlv implements CommandBean {
    private short tag;
    private short length;
    private short userGrade;
    private byte cmsId;

    @Override
    public byte[] toBytes() {
        int index = 0;
        // getLength calls getL, which sets length to 3 before it is written at offset 2, so the
        // array is 3 + 4 = 7 bytes.
        byte[] b = new byte[getLength()];

        ByteUtil.putShort(b, tag, index);
        index += 2;
        ByteUtil.putShort(b, length, index);
        index += 2;
        // User grade takes offsets 4-5 and the CMS id offset 6, filling the array exactly.
        ByteUtil.putShort(b, userGrade, index);
        index += 2;
        b[index] = cmsId;
        index++;

        return b;
    }

    public short getT(){
        return tag;
    }

    public void setT(short t){
        this.tag = t;
    }

    public short getL(){
        length = 3;
        return length;
    }
    public void setL(short l){
        this.length = l;
    }

    public short getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(short userGrade) {
        this.userGrade = userGrade;
    }

    public byte getCmsId() {
        return cmsId;
    }

    public void setCmsId(byte cmsId) {
        this.cmsId = cmsId;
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
        return (short)(getL() + 4);
    }
}
