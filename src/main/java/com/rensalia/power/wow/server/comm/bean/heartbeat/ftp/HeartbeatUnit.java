/*
 * Encodes one heartbeat entry as a type and length header followed by a main cell record, an
 * optional GPS record, an optional switch-status record and then every neighbour cell record, in
 * that order. Each child encodes itself, and getL sums the children's full lengths, so the buffer
 * size and the header value match what toBytes copies. mainCellInfo and nbCellInfoList are read
 * without null checks, so both must be set before getL, getLength or toBytes is called. The GPS
 * and switch-status records are skipped when null.
 */
package com.rensalia.power.wow.server.comm.bean.heartbeat.ftp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.server.comm.bean.cell.CellInfoTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.Arrays;
import java.util.List;

public class HeartbeatUnit implements CommandBean {
    private short type;
    private short dataLength;// Size:2
    private CellInfoTlv mainCellInfo;
    private List<CellInfoTlv> 	nbCellInfoList;
    private GPSTlv gpsTlv;
    private TestResultSwitchStatusTag heartbeatSwitchStatusTag;
    
    @Override
    public byte[] toBytes() {
        // getLength calls getL, which refreshes dataLength before it is written below.
        byte[] b = new byte[getLength()];
        Arrays.fill(b, (byte) 0);
        
        int index = 0;
        ByteUtil.putShort(b, type, index);
        index += 2;
        
        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        
        byte[] bCellInfo = mainCellInfo.toBytes();
        System.arraycopy(bCellInfo, 0, b, index, bCellInfo.length);
        // The header always ends at offset 4, so this is the same as adding the main record's
        // length to index.
        index = bCellInfo.length + 4;
        
        if (gpsTlv != null) {
            bCellInfo = gpsTlv.toBytes();
            System.arraycopy(bCellInfo, 0, b, index, bCellInfo.length);
            index += bCellInfo.length;
        }
        
        if(heartbeatSwitchStatusTag!=null){
            bCellInfo = heartbeatSwitchStatusTag.toBytes();
            System.arraycopy(bCellInfo, 0, b, index, bCellInfo.length);
            index += bCellInfo.length;
        }
        
        // Neighbour cells come last, after the optional records. HeartbeatUdp instead places its
        // optional records before the main cell.
        for (CellInfoTlv info : nbCellInfoList) {
            bCellInfo = info.toBytes();
            System.arraycopy(bCellInfo, 0, b, index, bCellInfo.length);
            index += bCellInfo.length;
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
     * Each child's getLength includes its own header. For example, a 20-byte main cell, no GPS, a
     * 6-byte switch status and two 20-byte neighbours sum to 66 here, and getLength returns 70.
     */
    public short getL() {
        short len1 = mainCellInfo.getLength();
        short len2 = 0;
        if (gpsTlv != null) {
            len2 = gpsTlv.getLength();
        }
        short len3 = 0;
        if (heartbeatSwitchStatusTag != null) {
            len3 = heartbeatSwitchStatusTag.getLength();
        }
        short len4 = 0;
        for (CellInfoTlv info : nbCellInfoList) {
            len4 += info.getLength();
        }
        this.dataLength = (short) (len1+len2+len3+len4);
        return dataLength;
    }

    /**
     * Whatever is set here is replaced the next time getL or getLength runs, including at the
     * start of toBytes.
     */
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
    public TestResultSwitchStatusTag getHeartbeatSwitchStatusTag() {
        return heartbeatSwitchStatusTag;
    }
    public void setHeartbeatSwitchStatusTag(TestResultSwitchStatusTag heartbeatSwitchStatusTag) {
        this.heartbeatSwitchStatusTag = heartbeatSwitchStatusTag;
    }
}
