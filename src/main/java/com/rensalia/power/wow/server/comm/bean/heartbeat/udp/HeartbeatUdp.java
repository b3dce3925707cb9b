/*
 * Assembles the UDP heartbeat message: a type and length header followed by the summary record,
 * GPS record, switch-status record, main cell record and neighbour cell records. Each part is
 * included only when non-null, and the parts always appear in that order. getL totals the full
 * lengths of the parts that are present and caches the result in dataLength. toBytes sizes its
 * buffer through getLength, which calls getL, so the header carries the computed length rather
 * than the value given to the constructor or to setL. The neighbour list is iterated without a
 * null check, so it must be non-null; the no-argument constructor starts it empty.
 */
package com.rensalia.power.wow.server.comm.bean.heartbeat.udp;

import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.server.comm.bean.cell.CellInfoTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.util.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeartbeatUdp implements CommandBean {
    private short type;
    private short dataLength; // Size:2
    private HeartbeatTotalDataTagUdp totalDataTagUdp;
    private List<CellInfoTlv> nbCellInfoList;
    private CellInfoTlv mainCellInfo;
    private GPSTlv gpsTlv;
    private TestResultSwitchStatusTag heartbeatSwitchStatusTag;

    /**
     * Starts with an empty neighbour list, so length and encoding work before any cells are added.
     * The other parts stay null and are skipped.
     */
    public HeartbeatUdp() {
        this.nbCellInfoList = new ArrayList<CellInfoTlv>();
    }

    /**
     * The list is stored as given. The value l is replaced by the computed length once getLength
     * or toBytes runs. A null list makes those calls throw NullPointerException.
     */
    public HeartbeatUdp(short t, short l, HeartbeatTotalDataTagUdp itemTotalData, GPSTlv gpsTag,
            TestResultSwitchStatusTag switchStatusTag, CellInfoTlv mainCellInfo, List<CellInfoTlv> nbCellInfoList) {
        super();
        this.type = t;
        this.dataLength = l;
        this.totalDataTagUdp = itemTotalData;
        this.gpsTlv = gpsTag;
        this.heartbeatSwitchStatusTag = switchStatusTag;
        this.mainCellInfo = mainCellInfo;
        this.nbCellInfoList = nbCellInfoList;
    }

    @Override
    public byte[] toBytes() {
        // getLength triggers getL, which updates dataLength before it is written at offset 2.
        byte[] b = new byte[getLength()];
        Arrays.fill(b, (byte) 0);

        int index = 0;
        ByteUtil.putShort(b, type, index);
        index += 2;

        ByteUtil.putShort(b, dataLength, index);
        index += 2;
        int len;
        if (totalDataTagUdp != null) {
            len = totalDataTagUdp.getLength();
            // Each part is copied for its own getLength bytes, which is the same length getL
            // counted for it.
            System.arraycopy(totalDataTagUdp.toBytes(), 0, b, index, len);
            // The header ends at offset 4, so this equals index += len.
            index = len + 4;
        }
        if (gpsTlv != null) {
            len = gpsTlv.getLength();
            System.arraycopy(gpsTlv.toBytes(), 0, b, index, gpsTlv.getLength());
            index += len;
        }
        if (heartbeatSwitchStatusTag != null) {
            len = heartbeatSwitchStatusTag.getLength();
            System.arraycopy(heartbeatSwitchStatusTag.toBytes(), 0, b, index, heartbeatSwitchStatusTag.getLength());
            index += len;
        }
        
        if (mainCellInfo != null) {
            len = mainCellInfo.getLength();
            System.arraycopy(mainCellInfo.toBytes(), 0, b, index, mainCellInfo.getLength());
            index += len;
        }
        for (CellInfoTlv info : nbCellInfoList) {
            len = info.getLength();
            System.arraycopy(info.toBytes(), 0, b, index, info.getLength());
            index += len;
        }
        return b;
    }

    public short getT() {
        return type;
    }

    public void setT(short type) {
        this.type = type;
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

    public short getL() {
        // Each child's length already includes its own header. For example, a 93-byte summary, no
        // GPS or switch status, a 20-byte main cell and one 20-byte neighbour total 133, and
        // getLength returns 137.
        short len = 0;
        if (totalDataTagUdp != null) {
            len += totalDataTagUdp.getLength();
        }
        if (gpsTlv != null) {
            len += gpsTlv.getLength();
        }
        if (heartbeatSwitchStatusTag != null) {
            len += heartbeatSwitchStatusTag.getLength();
        }
        if (mainCellInfo != null) {
            len += mainCellInfo.getLength();
        }
        for (CellInfoTlv info : nbCellInfoList) {
            len += info.getLength();
        }
        this.dataLength = len;
        return dataLength;
    }

    /**
     * Whatever is set here is replaced the next time getL or getLength runs.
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

    public HeartbeatTotalDataTagUdp getTotalDataTagUdp() {
        return totalDataTagUdp;
    }

    public void setTotalDataTagUdp(HeartbeatTotalDataTagUdp totalDataTagUdp) {
        this.totalDataTagUdp = totalDataTagUdp;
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
