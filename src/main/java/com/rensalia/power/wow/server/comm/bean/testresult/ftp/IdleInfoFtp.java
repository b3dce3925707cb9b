/*
 * Serializes one idle-state record by joining, after a tag/length header, the byte forms of a main
 * cell TLV, a GPS TLV, a switch-status TLV, an application/network-card speed TLV and any number
 * of neighbour cell TLVs, in that order. getL sums the children's getLength values, so the buffer
 * sized from getLength fits the bytes copied only if each child's toBytes returns exactly its
 * getLength. getL reads the four single children without null checks, so all four must be set
 * before getLength or toBytes; the neighbour list may be null or empty. toObject returns null.
 */
package com.rensalia.power.wow.server.comm.bean.testresult.ftp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.server.comm.bean.cell.CellInfoTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Base Idle info
 * Serializes: Main-Cell Info、GPS info、Switch Status、Application and Network Card Info、NB Neigh-Cell Info(maybe empty)
 */
public class IdleInfoFtp implements CommandBean {
    private short tag;
    private short length;
    private  CellInfoTlv mainCellInfo;//主小区信息(Main-Cell Info)
    private  GPSTlv gspTlv;
    private  TestResultSwitchStatusTag SwitchStatusTag;
    private  TestResultApplicationAndNetworkCardTag applicationAndNetworkCardTag;//ftp下拆分出来需要的tag
    private  List<CellInfoTlv> nbCellInfoList;//nb小区信息(NB Neigh-Cell Info)

    @Override
    public byte[] toBytes() {
        // getLength calls getL, which also stores the sum into length, so the header written at
        // offset 2 carries the current body size. Example: children of 20, 16, 8 and 36 bytes with
        // no neighbours give a body of 80 and an 84-byte array.
        byte[] b = new byte[getLength()];
        Arrays.fill(b,(byte)0);
        int index = 0;
        ByteUtil.putShort(b,tag,index);
        index = 2;
        ByteUtil.putShort(b,length,index);
        index = index + 2;

        if(mainCellInfo != null ){
            byte[] b1 = mainCellInfo.toBytes();
            System.arraycopy(b1,0,b,index,b1.length);
            // index is 4 here, so b1.length + 4 is the same as advancing index by b1.length.
            index = b1.length + 4;
        }

        if(gspTlv != null){
            byte[] b2 = gspTlv.toBytes();
            System.arraycopy(b2,0,b,index,b2.length);
            index = index + b2.length;
        }

        if(SwitchStatusTag != null){
            byte[] b3 = SwitchStatusTag.toBytes();
            System.arraycopy(b3,0,b,index,b3.length);
            index = index + b3.length;
        }

        if(applicationAndNetworkCardTag != null){
            byte[] b4 = applicationAndNetworkCardTag.toBytes();
            System.arraycopy(b4,0,b,index,b4.length);
            index = index + b4.length;
        }

        if(nbCellInfoList != null) {
            // Neighbour cells are appended in list order, each right after the previous one.
            for (CellInfoTlv info : nbCellInfoList) {
                byte[] b5 = info.toBytes();
                System.arraycopy(b5, 0, b, index, b5.length);
                index = index + b5.length;
            }
            return b;
        }

        return b;
    }

    public short getT(){
        return tag;
    }
    public void setT(short t){
        this.tag = t;
    }

    public short getL(){
        // Throws NullPointerException if any of the four single children is null.
        short mainCellInfoLen = mainCellInfo.getLength();
        short gpsTagLen = gspTlv.getLength();
        short switchStatusTagLen = SwitchStatusTag.getLength();
        short applicationAndNetworkCardTagLen = applicationAndNetworkCardTag.getLength();

        short nbCellInfoLen = 0;
        if(nbCellInfoList != null){
            for (CellInfoTlv info : nbCellInfoList){
                // Compound assignment on a short casts implicitly, so a neighbour total above
                // 32767 wraps.
                nbCellInfoLen += info.getLength();
            }
        }

        // The five lengths are added as ints and then cast to short, so the body length also wraps
        // past 32767.
        length = (short)(mainCellInfoLen + gpsTagLen + switchStatusTagLen + applicationAndNetworkCardTagLen + nbCellInfoLen);
        return length;
    }
    public void setL(short l){
        this.length = l;
    }

    public GPSTlv getGspTlv() {
        return gspTlv;
    }

    public void setGspTlv(GPSTlv gspTlv) {
        this.gspTlv = gspTlv;
    }

    public TestResultSwitchStatusTag getSwitchStatusTag() {
        return SwitchStatusTag;
    }

    public void setSwitchStatusTag(TestResultSwitchStatusTag switchStatusTag) {
        SwitchStatusTag = switchStatusTag;
    }

    public TestResultApplicationAndNetworkCardTag getApplicationAndNetworkCardTag() {
        return applicationAndNetworkCardTag;
    }

    public void setApplicationAndNetworkCardTag(TestResultApplicationAndNetworkCardTag applicationAndNetworkCardTag) {
        this.applicationAndNetworkCardTag = applicationAndNetworkCardTag;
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
        // Adds the 4-byte tag and length header to the body size from getL.
        return (short)(getL() + 4);
    }
}
