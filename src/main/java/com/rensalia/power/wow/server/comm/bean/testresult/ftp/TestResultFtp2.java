/*
 * Joins idle records and HTTP, FTP and ping result units into one buffer behind a 4-byte header,
 * always in that order. getL sums each element's getLength into a long, and getAllLength adds 4 to
 * size the array in toBytes. Each element is copied for its own reported length, and a null list
 * is skipped. getLength returns a fixed 5, so the real size is available only through
 * getAllLength. toObject returns null.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.ftp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;
import java.util.List;

public class TestResultFtp2 implements CommandBean {
    private short tag;
    private long length;

    private List<IdleInfoFtp> idleList;
    private List<TestResultUnit> httpList;
    private List<TestResultUnit> ftpList;
    private List<TestResultUnit> pingList;

    @Override
    public byte[] toBytes() {
        // getAllLength calls getL, which also stores the body total into length, and the long
        // result is cast to int for the array size.
        byte[] b = new byte[(int)getAllLength()];
        Arrays.fill(b,(byte)0);
        int index=0;

        ByteUtil.putShort(b,this.tag,index);
        index+=2;
        // Offset 2 is written with the constant 1. The computed body length is held only in the
        // length field and returned by getAllLength.
        ByteUtil.putShort(b,(short) 1,2);
        index+=2;
        if (idleList!=null)
        {
            for (IdleInfoFtp idleBean:idleList)
            {
                int lenTemp=idleBean.getLength();
                byte[] bytes=idleBean.toBytes();
                // Only lenTemp bytes are copied, so toBytes must return at least getLength bytes
                // or arraycopy throws. Example: two 84-byte idle records followed by a 20-byte
                // unit are written at offsets 4, 88 and 172.
                System.arraycopy(bytes,0,b,index,lenTemp);
                index+=lenTemp;
            }
        }
        if (httpList !=null)
        {
            for (TestResultUnit idleBean:httpList)
            {
                int lenTemp=idleBean.getLength();
                byte[] bytes=idleBean.toBytes();
                System.arraycopy(bytes,0,b,index,lenTemp);
                index+=lenTemp;
            }
        }
        if (ftpList!=null)
        {
            for (TestResultUnit idleBean:ftpList)
            {
                int lenTemp=idleBean.getLength();
                byte[] bytes=idleBean.toBytes();
                System.arraycopy(bytes,0,b,index,lenTemp);
                index+=lenTemp;
            }
        }
        if (pingList!=null)
        {
            for (TestResultUnit idleBean:pingList)
            {
                int lenTemp=idleBean.getLength();
                byte[] bytes=idleBean.toBytes();
                System.arraycopy(bytes,0,b,index,lenTemp);
                index+=lenTemp;
            }
        }
        return b;
    }

    public short getT(){
        return tag;
    }

    public void setT(short t){
        this.tag = t;
    }

    public long getL(){
        // Each element's short length is added to a long, so the sum itself cannot overflow. The
        // int cast in toBytes still bounds the array size.
        long Len=0L;
        if (idleList!=null)
        {
            for (IdleInfoFtp idleBean:idleList)
            {
                Len+=idleBean.getLength();
            }
        }
        if (httpList !=null)
        {
            for (TestResultUnit idleBean:httpList)
            {
                Len+=idleBean.getLength();
            }
        }
        if (ftpList!=null)
        {
            for (TestResultUnit idleBean:ftpList)
            {
                Len+=idleBean.getLength();
            }
        }
        if (pingList!=null)
        {
            for (TestResultUnit idleBean:pingList)
            {
                Len+=idleBean.getLength();
            }
        }
        length=Len;
        return length;
    }
    public void setL(long l){
        this.length = l;
    }

    public List<IdleInfoFtp> getIdleList() {
        return idleList;
    }

    public void setIdleList(List<IdleInfoFtp> idleList) {
        this.idleList = idleList;
    }

    public List<TestResultUnit> getHttpList() {
        return httpList;
    }

    public void setHttpList(List<TestResultUnit> httpList) {
        this.httpList = httpList;
    }

    public List<TestResultUnit> getFtpList() {
        return ftpList;
    }

    public void setFtpList(List<TestResultUnit> ftpList) {
        this.ftpList = ftpList;
    }

    public List<TestResultUnit> getPingList() {
        return pingList;
    }

    public void setPingList(List<TestResultUnit> pingList) {
        this.pingList = pingList;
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
        // A fixed 5 is returned whatever the lists hold.
        return (short) 5;
    }

    public long getAllLength(){
        // Adds the 4 header bytes to the body length summed by getL.
        return getL()+4;
    }

}
