/*
 * Builds a complaint record from the given complaint data, wraps it in a packet whose head carries
 * the IMEI and flag 0x28, and sends it over UDP to the model's server IP on a port chosen from the
 * model's port range. The reply text decides the result code returned to the caller.
 */
package com.rensalia.power.mobileservice.util.report;

import com.rensalia.power.wow.db.pojos.ComplaintData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.mobileservice.log.MLog;
import com.rensalia.power.wow.server.comm.bean.complaint.EpComplaint;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.udp.UDPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;

/**
 * 上报投诉举报
 *
 */
public class ReportComplaint {
	private static final String TAG = "ReportComplaint";
	
	/**
	 * Source of the server IP and port range for every report; the IMEI goes into each packet
	 * head.
	 */
	private ModelData model;
	private String imei;
	
	public ReportComplaint(String imei,ModelData model){
		this.model = model;
		this.imei = imei;
	}
	
	/**
	 * 上报投诉发送操作方法
	 * @param comp	投诉信息
	 * @param testStartTime 测试开始时间（毫秒）
	 * @return -1 投诉为空或组包失败；0 上报失败；1 上报成功
	 */
	public int report(ComplaintData comp,long testStartTime){
		// Stays -1 when comp is null or when an encoding or command exception occurs.
		int re =-1;
		if(comp!=null){
			MLog.d(TAG, "上报投诉");
			
			EpComplaint ep = new EpComplaint();
			ep.setPhoneNumber(comp.getPhoneNumber());
			ep.setIsOutDoor((byte) comp.getIsOutDoor());
			ep.setAreaCode(comp.getAreaCode());
			ep.setAddress(comp.getAddress());
			ep.setIsLBS((byte) comp.getIsLBS());
			ep.setLbsAddress(comp.getLbsAddress());
			ep.setContentNumber((byte) comp.getContentNumber());
			ep.setOtherContent(comp.getOtherContent());
			// Milliseconds become whole seconds, e.g. 5999 ms gives 5.
			ep.setTestTime((int) (testStartTime/1000));
			ep.setComplaintTime(comp.getComplaintTime());
			
			Head head = new Head();
			head.setImei(imei);
			// Body length must match the bytes ep produces for the packet.
			head.setBodyLength(ep.getLength());
			head.setFlag((short)0x28); // 标志为投诉发送
			try {
				Packet packet = new Packet(head.toBytes(),ep.toBytes());
				String serverIp =model.getIp();
				// A port is picked on each call, and a new UDPUtil is built for it.
				int port = MobileUtil.getRandomPort(model.getStopPort(),model.getStartPort());
				UDPUtil udp = new UDPUtil(serverIp, port);
				
				byte[] bytes = udp.send(true, packet.toBytes());
				String isSuccess = new String(bytes);
				// The reply is decoded with the platform default charset; only the exact text
				// "false" means failure, and any other reply counts as a receipt.
				if(isSuccess.equals("false")){
					re = 0;
				}else{
					MLog.d(TAG, "收到投诉收条！");
					re = 1;
				}
			} catch (UnsupportedEncodingException e1) {
				MLog.e(TAG, e1.toString(), e1);
			} catch (SocketException e1) {
				// Socket and I/O failures return 0, not -1.
				MLog.e(TAG, e1.toString(), e1);
				re = 0;
			} catch (IOException e1) {
				MLog.e(TAG, e1.toString(), e1);
				re = 0;
			}catch(CommandExecErrorException e){
				MLog.e(TAG, e.toString(),e);
			}
		}
		return re;
	}
}
