/*
 * Builds and sends heartbeat reports over UDP for one device identifier and one server
 * configuration. The constructor fixes the header and opens a single UDPUtil on a port picked once
 * from the configured range. report turns a HeartData record plus a list of CellData entries into
 * a HeartbeatUdp TLV body through getUdpDataTlv, places it behind the shared Head, sends it and
 * reads the reply. reportEmptyData sends the same header with a zero-length body. Both sending
 * methods overwrite the shared bytes field and the header's body length, so calls on one instance
 * should not overlap.
 */
package com.rensalia.power.wow.util.report;

import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.HeartData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.server.comm.bean.cell.CellInfoTlv;
import com.rensalia.power.wow.server.comm.bean.cell.MainCellInfoTlv2G;
import com.rensalia.power.wow.server.comm.bean.cell.MainCellInfoTlv3G;
import com.rensalia.power.wow.server.comm.bean.cell.NbCellInfoTlv2G;
import com.rensalia.power.wow.server.comm.bean.cell.NbCellInfoTlv3G;
import com.rensalia.power.wow.server.comm.bean.heartbeat.udp.HeartbeatTotalDataTagUdp;
import com.rensalia.power.wow.server.comm.bean.heartbeat.udp.HeartbeatUdp;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.udp.UDPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 上报心跳
 */
public class ReportHeart {

    private static final String TAG = "ReportHeart";
    /**
     * 服务器配置（ip、端口范围）
     */
    private ModelData model;
    /**
     * 报文头
     */
    private Head head;
    /**
     * 报文头中的imei
     */
    private String imei;
    /**
     * 返回的字节流
     */
    private byte[] bytes;
    /**
     * 通信工具
     */
    private UDPUtil udp;

    /**
     * Calls init right away, so the socket is created here; if that fails, udp stays null and
     * every later send is skipped.
     */
    public ReportHeart(String imei, ModelData model) {
        this.imei = imei;
        this.model = model;
        init();
    }

    /**
     * Holds the raw reply of the last send. report resets it to null first, so it stays null when
     * a report is skipped or fails before sending.
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Null when the socket could not be created in init.
     */
    public UDPUtil getUdp() {
        return udp;
    }

    /**
     * 初始化
     */
    private void init() {
        // 初始化报文头
        head = new Head();
        head.setImei(imei);
        head.setBodyLength(0);
        head.setFlag((short) 1); // 设置报文信息头标志
        String ip = model.getIp();
        // The port is chosen once per instance, with the stop port passed first and the start port
        // second, and every send from this object reuses it.
        int port = MobileUtil.getRandomPort(model.getStopPort(), model.getStartPort());
        try {
            udp = new UDPUtil(ip, port);
        } catch (SocketException e) {
            // A SocketException is only logged and leaves udp null, which both send methods check
            // before using it.
            MLog.e(TAG, e.toString(), e);
        }
    }

    /**
     * 上报心跳、
     *
     * @param object
     * @param cellList
     * @return 是否收到了收条 0，未收到收条，1收到了收条
     */
    public int report(HeartData object, List<CellData> cellList) {
        bytes = null;
        int re = 0;
        // Nothing is sent and 0 is returned for a null record, a missing socket, or a record whose
        // state already equals REPORTED_STATE, so a record already in that state is not resent.
        if (object != null && udp != null && object.getState() != HeartData.REPORTED_STATE) {
            try {
                HeartbeatUdp heartbeatUdp = getUdpDataTlv(object, cellList);

                // The header is shared across calls, so its body length must be set to this body's
                // length before serialising; a stale value from an earlier call would describe a
                // different body.
                head.setBodyLength(heartbeatUdp.getLength());
                Packet packet = new Packet(head.toBytes(), heartbeatUdp.toBytes());

                // send is called with true and its reply is decoded with the platform charset.
                // Only a reply that reads exactly "false" counts as no receipt; any other reply
                // yields 1.
                bytes = udp.send(true, packet.toBytes());
                String str = new String(bytes);
                if (!str.equals("false")) {
                    MLog.writeFileToSD2(
                            "ReportHeart",
                            "ReportHeart: heart,UDP--->>" + object.getId()
                                    + "收到收条！\t\n");
                    MLog.d(TAG, "收到收条");
                    re = 1;
                    MLog.d(TAG, "str--->>");
                } else {
                    MLog.writeFileToSD2(
                            "ReportHeart",
                            "ReportHeart: heart,UDP--->>" + object.getId()
                                    + "没有收到收条！\t\n");
                    MLog.d(TAG, "false");
                }
            } catch (UnsupportedEncodingException e) {
                // Encoding, I/O and command errors are logged and swallowed, so the caller only
                // sees 0.
                MLog.e(TAG, e.toString(), e);
            } catch (IOException e) {
                MLog.e(TAG, e.toString(), e);
            } catch (CommandExecErrorException e) {
                MLog.e(TAG, e.toString(), e);
            }
        }

        return re;
    }

    /**
     * 上报一条空数据
     */
    public void reportEmptyData() {
        if (model == null || udp == null) {
            return;
        }

        try {
            // Reset to 0 because an earlier report call leaves the header carrying that report's
            // body length.
            head.setBodyLength(0);
            Packet packet = new Packet(head.toBytes(), new byte[0]);

            // Uses the same receipt rule as report, but the outcome is only logged, not returned,
            // so getBytes is the caller's only view of the reply.
            bytes = udp.send(true, packet.toBytes());
            String str = new String(bytes);
            if (!str.equals("false")) {
                MLog.writeFileToSD2(TAG, "ReportHeart: heart,UDP--->>" + "上报心跳1收到收条！\t\n");
                MLog.d(TAG, "ReportHeart: heart,UDP--->>" + "上报心跳1收到收条！\t\n");
            } else {
                MLog.writeFileToSD2(TAG, "ReportHeart: heart,UDP--->>" + "上报心跳1没有收到收条！\t\n");
                MLog.d(TAG, "ReportHeart: heart,UDP--->>" + "上报心跳1没有收到收条！\t\n");
            }
        } catch (UnsupportedEncodingException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (SocketException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (IOException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (CommandExecErrorException e) {
            MLog.e(TAG, e.toString(), e);
        }
    }

    /**
     * 通过模版对象得到UDP心跳上报Object
     *
     * @param object
     * @param cellList
     * @return
     */
    private HeartbeatUdp getUdpDataTlv(HeartData object, List<CellData> cellList) {
        // Copies the record field by field into a HeartbeatUdp. The total-data TLV is always
        // added, a GPS TLV only when the record's tag is 204, and the switch-status TLV always;
        // cell TLVs from cellList come last. cellList must not be null, and an empty list leaves
        // no main cell and an empty neighbour list.
        HeartbeatUdp heartbeatUdp = new HeartbeatUdp();
        heartbeatUdp.setT(object.getTag()); // 上报 心跳

        // 心跳总数据
        HeartbeatTotalDataTagUdp heartbeatTotalDataTagUdp = new HeartbeatTotalDataTagUdp();
        heartbeatTotalDataTagUdp.setT(object.getTotalTag()); // 心跳总数据 Tag

        heartbeatTotalDataTagUdp.setSerialNumber(object.getNum());

        // Integer fields narrowed with (byte) keep only their low eight bits, so a value of 200
        // would be sent as -56. The same applies to the other byte casts in this method.
        heartbeatTotalDataTagUdp.setPhoneType((byte) object.getPhoneType());
        heartbeatTotalDataTagUdp.setHeartbeatType((byte) object.getHeartType()); // 心跳类型
        heartbeatTotalDataTagUdp.setUpSpeed(object.getUpSpeed());
        heartbeatTotalDataTagUdp.setDownSpeed(object.getDownSpeed());
        heartbeatTotalDataTagUdp.setUserLevel((byte) object.getUserLevel());
        heartbeatTotalDataTagUdp.setHeartbeatInterval1(object.getInterval1());
        heartbeatTotalDataTagUdp.setHeartbeatInterval2(object.getInterval2());
        heartbeatTotalDataTagUdp.setHeartbeatInterval3(object.getInterval3());
        heartbeatTotalDataTagUdp.setMaxOrdinaryTestNumOneDay(object
                .getMaxNorTestCount());
        heartbeatTotalDataTagUdp.setMaxSpecialTestNumOneDay(object
                .getMaxSpacialTestCount());
        heartbeatTotalDataTagUdp.setSoftwareVersion(object.getAppVersion());
        heartbeatTotalDataTagUdp.setSystemVersion(object.getSysVersion());
        heartbeatTotalDataTagUdp.setPhoneModel(object.getPhoneModel());
        heartbeatTotalDataTagUdp.setPhoneBattery((byte) object.getBattery());
        heartbeatTotalDataTagUdp.setIsRepay((byte) object.getIsRepay());

        heartbeatTotalDataTagUdp.setHeartbeaStartTime(object.getStartTime());
        heartbeatTotalDataTagUdp.setHeartbeaEndTime(object.getEndTime());

        heartbeatUdp.setTotalDataTagUdp(heartbeatTotalDataTagUdp);

        if (object.getTag() == 204) {
            GPSTlv gps = new GPSTlv();
            gps.setT((short) 450); // GPS
            gps.setLatitude(object.getLat());
            gps.setLongitude(object.getLon());
            gps.setAccuracy(object.getAccuracy());
            gps.setSpeed(object.getSpeed());
            gps.setAltitude(object.getAltitude());
            gps.setIsCorrect((byte) object.getIsCorrect());
            heartbeatUdp.setGpsTlv(gps);
        }

        TestResultSwitchStatusTag heartbeatSwitchStatusTag = new TestResultSwitchStatusTag();
        heartbeatSwitchStatusTag.setT((short) 460); // 心跳开关状态参数
        // 同测试结果
        heartbeatSwitchStatusTag.setPhoneType((byte) object.getPhoneType());
        // The record's start time is divided by 1000 here, so 1700000 becomes 1700, whereas the
        // total-data TLV above receives the start and end times undivided.
        heartbeatSwitchStatusTag
                .setPhoneTime(object.getStartTime() / 1000);
        heartbeatSwitchStatusTag.setDataType((byte) object.getDataType()); // 数据开关所处类型
        heartbeatSwitchStatusTag
                .setFlightModeSwitch((byte) object.getIsAirplane()); // 飞行开关状态
        heartbeatSwitchStatusTag.setWifiSwitch((byte) object.getIsWifi()); // wifi开关状态
        heartbeatSwitchStatusTag.setSwitch3G((byte) object.getIs3g());
        heartbeatSwitchStatusTag
                .setDataSwitch((byte) object.getIsOpenData());
        heartbeatSwitchStatusTag
                .setNoServiceStatus((byte) object.getServiceState());
        heartbeatSwitchStatusTag
                .setWifiConnectionStatus((byte) object
                        .getWifiState());
        heartbeatSwitchStatusTag
                .setNetworkStatus((byte) object.getNetWorkSate());
        heartbeatSwitchStatusTag
                .setChargeStatus((byte) object.getChargeState());
        heartbeatSwitchStatusTag
                .setCallStatus((byte) object.getCallingState());
        heartbeatSwitchStatusTag.setIsIdle((byte) object.getIsIdle());
        heartbeatUdp.setHeartbeatSwitchStatusTag(heartbeatSwitchStatusTag);

        List<CellInfoTlv> nbCellInfoTlvList = new ArrayList<CellInfoTlv>();
        // Each entry is handled by its tag, and tags other than the four handled here are dropped.
        // Main-cell tags overwrite the single main cell, so if several appear, the last one in
        // list order is sent.
        for (CellData cellInfo : cellList) {
            if (cellInfo.getTag() == 402) {
                MainCellInfoTlv2G cell = new MainCellInfoTlv2G();
                cell.setT((short) 402);
                cell.setCid(cellInfo.getCid());
                cell.setLac(cellInfo.getLac());
                cell.setRssi(cellInfo.getRssi());
                heartbeatUdp.setMainCellInfo(cell); // 设置主小区
            } else if (cellInfo.getTag() == 407) {
                MainCellInfoTlv3G cell = new MainCellInfoTlv3G();
                cell.setT((short) 407);
                cell.setCid(cellInfo.getCid());
                cell.setLac(cellInfo.getLac());
                cell.setRssi(cellInfo.getRssi());
                // Arfcn is fixed at 0 rather than taken from the record.
                cell.setArfcn(0);
                heartbeatUdp.setMainCellInfo(cell); // 设置主小区
            } else if (cellInfo.getTag() == 403) {
                NbCellInfoTlv2G cell = new NbCellInfoTlv2G(); // 2g
                // 邻小区
                // 信息
                cell.setT((short) 403);
                cell.setLac(cellInfo.getLac());
                cell.setCid(cellInfo.getCid());
                cell.setRssi(cellInfo.getRssi());
                // Neighbour cells are appended in list order.
                nbCellInfoTlvList.add(cell);
            } else if (cellInfo.getTag() == 408) {
                NbCellInfoTlv3G cell = new NbCellInfoTlv3G(); // 3g
                // 邻小区
                // 信息
                cell.setT((short) 408);
                // This neighbour kind carries only psc and rssi, with no lac or cid, and psc is
                // narrowed to short.
                cell.setPsc((short) cellInfo.getPsc());
                cell.setRssi(cellInfo.getRssi());
                nbCellInfoTlvList.add(cell);
            }
        }
        // An empty list is still set here rather than null.
        heartbeatUdp.setNbCellInfoList(nbCellInfoTlvList); // 设置邻小区信息

        return heartbeatUdp;
    }

}
