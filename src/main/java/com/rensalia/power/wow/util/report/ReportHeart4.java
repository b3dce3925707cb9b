/*
 * Sends an already assembled HeartbeatUdp over UDP under a fresh header built from an identifier
 * the caller supplies. Unlike ReportHeart, the socket is created lazily on the first call and then
 * reused, and the reply of the latest send is kept for getBytes.
 */
package com.rensalia.power.wow.util.report;

import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.server.comm.bean.heartbeat.udp.HeartbeatUdp;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.udp.UDPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;

/**
 * Description 上报心跳（heart4）
 */

public class ReportHeart4 {
    private static final String TAG = "ReportHeart4";
    /**
     * 服务器配置（ip、端口范围）
     */
    private ModelData model;
    /**
     * 返回的字节流
     */
    private byte[] bytes;
    /**
     * 通信工具
     */
    private UDPUtil udp;

    /**
     * No socket is opened here; udp stays null until reportHeart4 first runs.
     */
    public ReportHeart4(ModelData model) {
        this.model = model;
    }

    /**
     * Returns null before the socket is first created.
     */
    public UDPUtil getUdp() {
        return udp;
    }

    /**
     * 上报心跳、
     *
     * @param heartbeatUdp 心跳对象
     * @param imei         报文头中的imei
     * @return 0，没有收到收条，1收到了收条
     */
    public int reportHeart4(HeartbeatUdp heartbeatUdp, String imei) {
        int result = 0;
        try {
            // 头
            Head head = new Head();
            head.setImei(imei);
            // A new Head is built on each call, so its body length always matches this
            // heartbeatUdp.
            head.setBodyLength(heartbeatUdp.getLength());
            head.setFlag((short) 1); // 设置报文信息头标志

            Packet packet = new Packet(head.toBytes(), heartbeatUdp.toBytes());

            MLog.d(TAG, "heartbeatUdp:packet.length--->"
                    + packet.toBytes().length);

            // 上报流程
            String ip = model.getIp();
            // The ip and port are computed on every call but used only while udp is still null, so
            // the first chosen port stays for the life of this object.
            int port = MobileUtil.getRandomPort(model.getStopPort(), model.getStartPort());
            if (udp == null) {
                udp = new UDPUtil(ip, port);
            }
            // As in ReportHeart, only a reply that decodes to exactly "false" counts as no
            // receipt; otherwise result becomes 1. Exceptions are logged and leave result at 0,
            // and bytes then keeps the previous call's reply because it is not cleared here.
            bytes = udp.send(true, packet.toBytes());
            String str = new String(bytes);
            if (!str.equals("false")) {
                MLog.writeFileToSD2(TAG, "ReportHeart: heart,UDP--->> heart4:收到收条！\t\n");
                MLog.d(
                        TAG,
                        "BYTES--->>" + bytes[0] + " " + bytes[1] + " " + bytes[2]
                                + " " + bytes[3] + "   packet.length="
                                + bytes.length);
                result = 1;
                MLog.d(TAG, "str--->>");
            } else {
                MLog.writeFileToSD2(TAG, "ReportHeart: heart,UDP--->> heart4:没有收到收条！\t\n");
                MLog.d(TAG, "false");
            }
        } catch (UnsupportedEncodingException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (CommandExecErrorException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (SocketException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (IOException e) {
            MLog.e(TAG, e.toString(), e);
        }
        return result;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
