/*
 * Handles one packet received from the CMS server and acts on it according to the flag in its
 * head. Modify commands (flags 6/20, and beans inside 9/22) are written into the ConfigsData row
 * with id 1 and acknowledged with a reply packet sent back over the UDPUtil. Test commands (flags
 * 7/21, and beans inside 9/22) are flattened to JSON and posted to the Handler as message 1002,
 * gated by the resume time stored under "cms.stop.comm.time". Flag 35 merges stored settings with
 * tags from the body into a TestPro posted as message 1001. The replys list is the shared state:
 * modifyTask and getOtherModifyValue append receipts to it, and sendReplyMessage sends them.
 */
package com.rensalia.power.wow.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.data.TestPro;
import com.rensalia.power.wow.db.ConfigsDBHelper;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.CommandBean;
import com.rensalia.power.wow.server.comm.bean.get.testurl.CmsTestFtpTag;
import com.rensalia.power.wow.server.comm.bean.get.testurl.CmsTestHttpTag;
import com.rensalia.power.wow.server.comm.bean.get.testurl.CmsTestPingTag;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedFtp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedHttp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModify;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyFtp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyHttp;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyPing;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedModifyValue;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedPing;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedTest;
import com.rensalia.power.wow.server.comm.bean.issued.CmsIssuedTestIdle;
import com.rensalia.power.wow.server.comm.bean.issued.EpModifyReply;
import com.rensalia.power.wow.server.comm.bean.issued.EpModifyReplyUnit;
import com.rensalia.power.wow.server.comm.bean.issued.FtpProInfo;
import com.rensalia.power.wow.server.comm.bean.issued.IssuedTestCreate;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.util.DataProperties;
import com.rensalia.power.wow.util.udp.UDPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that processes the packet given to its constructor, so run can execute off the thread
 * that received it; results reach the caller only through the Handler or the UDP reply.
 */
public class CmsCommandProcessor implements Runnable {

	private static final String TAG = "CmsCommandProcessor";
	private Packet packet;
	private UDPUtil udp;
	private Context mContext;
	/**
	 * Receipts collected while applying modify commands, one for each FTP, ping or HTTP section
	 * and one for each modify value, whether or not its code is recognised.
	 */
	private List<EpModifyReplyUnit> replys;
	/**
	 * May be null; test commands and auto-test settings are then still parsed but not delivered
	 * anywhere.
	 */
	private Handler myHandler = null;
	
	public CmsCommandProcessor(Context context,Packet packet, UDPUtil udp, Handler handler) {
		this.packet = packet;
		this.udp = udp;
		this.mContext = context;
		replys = new ArrayList<EpModifyReplyUnit>();
		this.myHandler = handler;
	}
	@Override
	public void run() {
		CommandBean commandBean= null;
		// The flag chooses the branch below, and the IMEI is echoed into any reply head.
		Head head = Head.toHead(packet.getHead());
		MLog.writeFileToSD2(TAG, "head.getFlag()-->" + head.getFlag());
		switch(head.getFlag()) {
		case 2: //心跳回收条
			MLog.d(TAG, "心跳上报收条！");
			break;
		case 6:
		case 20: //单条指令
			// The whole body is parsed from offset 0 as a single bean.
			CmsIssuedModify cmsTssuedModify = (CmsIssuedModify) CmsObjectFactory.createObject(0, packet.getBody());
			modifyTask(cmsTssuedModify);
			sendReplyMessage(replys, head.getImei());
			break;
		case 7:
		case 21: //通信指令及指令条目
			CmsIssuedTest cmsIssuedTest= (CmsIssuedTest) CmsObjectFactory.createObject(0, packet.getBody());
			// Resume time in epoch seconds, written by code 150 in getOtherModifyValue; with the
			// default 0, any current time passes the check below.
			int cmsStopTime = DataProperties.getIntProperty("cms.stop.comm.time", 0);
			
			// Seconds since the epoch cast to int, the same unit getOtherModifyValue stores, so
			// the two compare directly.
			int currentTime = (int) (System.currentTimeMillis() / 1000L);
			// -1 means communication is never resumed
			if ((myHandler != null) && (currentTime > cmsStopTime) && (cmsStopTime != -1)) {
				MLog.writeFileToSD2(TAG, "cms下发测试指令接收时间");
				String json = null;
				Message message = new Message();
				message.what = 1002;
				// json is null if building the JSON failed, and the message is still posted with
				// that null obj.
				json = this.toJsonString(cmsIssuedTest);
				message.obj = json;
				myHandler.sendMessage(message);
			}
			break;
		case 9:
		case 22: //修改通信指令及指令条目
			int pos = 0;
			// The body is a run of concatenated beans: each one is parsed at pos and pos moves
			// forward by that bean's own length; a null bean (unparseable data) ends the walk
			// early.
			while(pos < packet.getBody().length) {
				commandBean = CmsObjectFactory.createObject(pos, packet.getBody());
				if (commandBean == null) {
					break;
				}
				pos += commandBean.getLength();
				if(commandBean instanceof CmsIssuedModify) {
					modifyTask((CmsIssuedModify)commandBean);
					// A reply is sent after each modify bean rather than once after the whole
					// body.
					sendReplyMessage(replys, head.getImei());
				} else if (commandBean instanceof CmsIssuedTest) {			
					
					int cmsStopTime2 = DataProperties.getIntProperty("cms.stop.comm.time", 0);
				
					int currentTime2 = (int) (System.currentTimeMillis() / 1000L);
					// Same gate as flags 7/21: for example, with a stored resume time of 1000600,
					// a test bean arriving at second 1000500 is dropped and one arriving at
					// 1000601 is posted.
					if ((myHandler != null) && (currentTime2 > cmsStopTime2) && (cmsStopTime2 != -1)) {
						
						String json2 = null;
						Message message2 = new Message();
						MLog.writeFileToSD2(TAG, "cms下发测试指令接收时间");
						
						message2.what = 1002;
				
						json2 = this.toJsonString((CmsIssuedTest) commandBean);
						message2.obj = json2;
						myHandler.sendMessage(message2);
				
					}
					
				}
			}
			break;
		case 16:
			MLog.d(TAG, "测试上报收条！");
			break;
		case 35:
			//获取自动测试配置
			TestPro pro = getAutoTestPro(packet.getBody());
			if (myHandler != null) {
				Message message = new Message();
				message.what = 1001;
				message.obj = pro;
				myHandler.sendMessage(message);
			}
			break;
		default:
			MLog.d(TAG, "不识别内容");
			break;
		}
	}
	
	/**
	 * Does nothing when the list is empty. Otherwise it wraps the receipts in a reply of type 105,
	 * sets the head body length from the reply so the receiver can split head and body, and sends
	 * with flag 257. Every listed exception is only logged, so a failed reply does not stop run.
	 */
	private void sendReplyMessage(List<EpModifyReplyUnit> replys, String imei) {
		if (replys.isEmpty() == false) {
			EpModifyReply reply = new EpModifyReply();
			reply.setT((short) 105);
			reply.setReplys(replys);
			try {
				Head head = new Head();
				head.setImei(imei);
				head.setBodyLength(reply.getLength());
				head.setFlag((short) 257);
				Packet packet = new Packet(head.toBytes(), reply.toBytes());
				MLog.d(TAG, "Test:packet.length--->" + packet.toBytes().length);
				// A response whose text decodes to "false" is logged as a failed reply; any other
				// response has its first four bytes logged.
				byte[] bytes = udp.send(true, packet.toBytes());
				// Decoded with the platform default charset.
				String str = new String(bytes);
				if (!str.equals("false")) {
					MLog.d(TAG, "BYTES--->>" + bytes[0] + " " + bytes[1] + " " + bytes[2] + " " + bytes[3] + " ");
					MLog.d(TAG, "str--->> " + "修改指令回复！");
				} else {
					MLog.d(TAG, "false！" + "修改指令回复！");
				}
				
				
				
			} catch (UnsupportedEncodingException e) {
				MLog.e(TAG, e.toString(),e);
			} catch (CommandExecErrorException e) {
				MLog.e(TAG, e.toString(),e);
			} catch (SocketException e) {
				MLog.e(TAG, e.toString(),e);
			} catch (IOException e) {
				MLog.e(TAG, e.toString(),e);
			}
		}
	}
	
	/**
	 * Reads the configuration row with id 1 and creates a blank one if none exists. Each FTP, ping
	 * or HTTP section present overwrites its fields and adds a receipt of type 600 carrying that
	 * section's id, num, time and serial number. Generic values are then applied, and the row is
	 * saved in a single create or update.
	 */
	private void modifyTask(CmsIssuedModify comm) {
		MLog.d(TAG, "修改测试指令");
		ConfigsDBHelper dbHelper = ConfigsDBHelper.getHelper(mContext);
		RuntimeExceptionDao<ConfigsData, Integer> dao = dbHelper.getConfigsRuntimeDao();
		ConfigsData data = dao.queryForId(1);
		boolean isCreate = false;
		if(data == null) {
			isCreate = true;
			data = new ConfigsData();
		}
		List<CmsIssuedModifyValue> values = comm.getModifyValues();
		CmsIssuedModifyFtp ftp = comm.getModifyFtp();
		CmsIssuedModifyPing ping = comm.getModifyPing();
		CmsIssuedModifyHttp http = comm.getModifyHttp();
		// Absent sections leave the stored fields unchanged, so a command can update just one
		// target.
		if (ftp != null) {
			FtpProInfo info = ftp.getFtpProInfo();
			data.setFtpUpPath(info.getUpPath());
			data.setFtpDownPath(info.getDownPath());
			data.setFtpUser(info.getUserName());
			data.setFtpPasswd(info.getPassWord());
			data.setFtpTar(info.getUrl());
			data.setFtpPort(info.getPort());
			//收条
			EpModifyReplyUnit replyUnit = new EpModifyReplyUnit();
			replyUnit.setT((short) 600);
			replyUnit.setId(ftp.getId());
			replyUnit.setNum(ftp.getNum());
			replyUnit.setTime(ftp.getTime());
			replyUnit.setSerialNum(ftp.getSerialNum());
			replys.add(replyUnit);
		}
		if(ping != null) {
			data.setPingTar(ping.getUrl());
			data.setPingSize(ping.getPackageSize());
			
			EpModifyReplyUnit replyUnit = new EpModifyReplyUnit();
			replyUnit.setT((short) 600);
			replyUnit.setId(ping.getId());
			replyUnit.setNum(ping.getNum());
			replyUnit.setTime(ping.getTime());
			replyUnit.setSerialNum(ping.getSerialNum());
			replys.add(replyUnit);
		}
		if(http != null) {
			data.setHttpTar(http.getUrl());
			
			EpModifyReplyUnit replyUnit = new EpModifyReplyUnit();
			replyUnit.setT((short) 600);
			replyUnit.setId(http.getId());
			replyUnit.setNum(http.getNum());
			replyUnit.setTime(http.getTime());
			replyUnit.setSerialNum(http.getSerialNum());
			replys.add(replyUnit);
		}
		if (values != null) {
			data = getOtherModifyValue(values, data);
		}
		// create for a new row and update for an existing one; calling create on an existing id
		// would try to insert a second row.
		if (isCreate) {
			dao.create(data);
		} else {
			dao.update(data);
		}
		// The helper is closed after every modify, so each call fetches a fresh one with
		// getHelper.
		dbHelper.close();
	}
	
	/**
	 * Applies each value to the matching ConfigsData field by its type code and returns the same
	 * data object. Text is parsed with Integer.parseInt or Short.parseShort, so a non-numeric
	 * value, or a value outside -32768..32767 for short fields, throws NumberFormatException out
	 * of run before the row is saved. Unknown codes change nothing but still get a receipt.
	 */
	private ConfigsData getOtherModifyValue(List<CmsIssuedModifyValue> values, ConfigsData data) {
		EpModifyReplyUnit replyUnit;
		for(CmsIssuedModifyValue value : values) {
			String key = value.getValue();
			switch(value.getT()) {
			case 106:
				data.setUserLevel(Integer.parseInt(key));
				break;
			case 107:
				data.setIdleCount(Integer.parseInt(key));
				break;
			case 108:
				data.setInterval1(Short.parseShort(key));
				break;
			case 109:
				data.setInterval2(Short.parseShort(key));
				break;
			case 110:
				data.setHeartCount2(Integer.parseInt(key));
				break;
			case 111:
				data.setInterval3(Short.parseShort(key));
				break;
			case 112:
				data.setHeartCount3(Integer.parseInt(key));
				break;
			case 113:
				data.setMaxNormalTestCount(Short.parseShort(key));
				break;
			case 114:
				data.setMaxSpecialTestCount(Short.parseShort(key));
				break;
			case 115:
				data.setLowRssiCount(Short.parseShort(key));
				break;
			case 116:
				data.setMinBatValue(Short.parseShort(key));
				break;
			case 120:
				data.setMinRssi3G(Integer.parseInt(key));
				break;
			case 121:
				data.setMinRssi2G(Integer.parseInt(key));
				break;
			case 126:
				data.setMinAccuracy(Short.parseShort(key));
				break;
			case 127:
				data.setHttpTestCount(Integer.parseInt(key));
				break;
			case 128:
				data.setPingTestCount(Integer.parseInt(key));
				break;
			case 129:
				data.setFtpTestUpCount(Integer.parseInt(key));
				break;
			case 130:
				data.setFtpTestDownCount(Integer.parseInt(key));
				break;
			case 131:
				data.setCmsFtpUser(key);
				break;
			case 132:
				data.setCmsFtpPwd(key);
				break;
			case 150:
				// value in minutes; 0 stores -1
				int cmsStopCommTime = Integer.parseInt(key);
				int commResumeTime = -1;
				if (cmsStopCommTime != 0) {
					commResumeTime = (int) (System.currentTimeMillis() / 1000L) + cmsStopCommTime * 60;
				}
				
				// Written to DataProperties rather than the database row, so the gate in run reads
				// it without opening the database.
				DataProperties.setProperty("cms.stop.comm.time", commResumeTime);
				break;
			default:
				break;
			}
			//收条
			replyUnit = new EpModifyReplyUnit();
			replyUnit.setT((short) 600);
			replyUnit.setId(value.getId());	
			replyUnit.setNum(value.getNum());
			replyUnit.setTime(value.getTime());
			replyUnit.setSerialNum(value.getSerialNum());
			replys.add(replyUnit);
		}
		return data;
	}
	
	/**
	 * Starts from the stored targets and FTP credentials, then lets tags in the body override
	 * them; if a tag type appears twice, the later one wins because fields are simply overwritten.
	 */
	private TestPro getAutoTestPro(byte[] body) {
		ConfigsData data = DBUtil.getConfigsData(mContext);
		TestPro testPro = new TestPro();
		if (data != null) {
			testPro.setPingUrl(data.getPingTar());
			testPro.setHttpUrl(data.getHttpTar());
			testPro.setFtpUrl(data.getFtpTar());
			testPro.setPort(data.getFtpPort());
			testPro.setUser(data.getFtpUser());
			testPro.setPasswd(data.getFtpPasswd());
		}
		
		int pos = 0;
		CommandBean cmd;
		// Same walk as flags 9/22: advance by each bean's length, and stop on an unparseable bean.
		while(pos < body.length) {
			cmd = CmsObjectFactory.createObject(pos, body);
			if (cmd == null) {
				break;
			}
			pos += cmd.getLength();
			if (cmd instanceof CmsTestPingTag) {
				CmsTestPingTag cmsPing = (CmsTestPingTag)cmd;
				testPro.setPingUrl(cmsPing.getPingTarget());
			} else if (cmd instanceof CmsTestHttpTag) {
				CmsTestHttpTag cmsHttp = (CmsTestHttpTag)cmd;
				testPro.setHttpUrl(cmsHttp.getHttpTarget());
			} else if ( cmd instanceof CmsTestFtpTag) {
				CmsTestFtpTag cmsFtp = (CmsTestFtpTag)cmd;
				testPro.setFtpUrl(cmsFtp.getFtpUrl());
				testPro.setPort(cmsFtp.getFtpPort());
				testPro.setUser(cmsFtp.getFtpUserName());
				testPro.setPasswd(cmsFtp.getFtpPwd());
			}
		}
		return testPro;
	}
	
	/**
	 * Flattens the test command into one flat JSON object. The idle, FTP, ping and HTTP tags all
	 * write the shared keys instanceId, num and time, so when several are present the last one in
	 * that order wins. Returns null if any put fails.
	 */
	private String toJsonString(CmsIssuedTest issuedTest) {
		String json = null;
		JSONObject jsonObject = null;
		IssuedTestCreate testCreate = issuedTest.getTestCreate();
		CmsIssuedTestIdle idleTag = issuedTest.getIdleTag();
		CmsIssuedFtp ftpTag = issuedTest.getFtpTag();
		CmsIssuedPing pingTag = issuedTest.getPingTag();
		CmsIssuedHttp httpTag = issuedTest.getHttpTag();
		jsonObject  = new JSONObject();
		try {
			if (testCreate!= null) {
				jsonObject.put("testType", testCreate.getTestType());
				jsonObject.put("byTime", testCreate.getByTime());
				jsonObject.put("period", testCreate.getPeriod());
				jsonObject.put("testObject", testCreate.getTestObject());
				jsonObject.put("commType", testCreate.getCommType());
				jsonObject.put("spacialCmd", testCreate.getSpecialCmd());
			}
			if (idleTag != null) {
				jsonObject.put("instanceId", idleTag.getId());
				jsonObject.put("num", idleTag.getNum());
				jsonObject.put("time", idleTag.getTime());
			}
			if (ftpTag != null) {
				jsonObject.put("instanceId", ftpTag.getId());
				jsonObject.put("num", ftpTag.getNum());
				jsonObject.put("time", ftpTag.getTime());
				jsonObject.put("ftpType", ftpTag.getFtpType());
				FtpProInfo ftpInfo = ftpTag.getFtpProInfo();
				// ftpInfo is dereferenced without a check, so an FTP tag is expected to carry its
				// FTP details.
				jsonObject.put("ftpUrl", ftpInfo.getUrl());
				jsonObject.put("ftpPort", ftpInfo.getPort());
				jsonObject.put("upPath", ftpInfo.getUpPath());
				jsonObject.put("downPath", ftpInfo.getDownPath());
				jsonObject.put("userName", ftpInfo.getUserName());
				jsonObject.put("passWord", ftpInfo.getPassWord());
			}
			if (pingTag != null) {
				jsonObject.put("instanceId", pingTag.getId());
				jsonObject.put("num", pingTag.getNum());
				jsonObject.put("time", pingTag.getTime());
				jsonObject.put("pingUrl", pingTag.getUrl());
				jsonObject.put("pingSize", pingTag.getPackageSize());
				
			}
			if (httpTag != null) {
				jsonObject.put("instanceId", httpTag.getId());
				jsonObject.put("num", httpTag.getNum());
				jsonObject.put("time", httpTag.getTime());
				jsonObject.put("httpUrl", httpTag.getUrl());
			}
			// mask the FTP password in the log output
			JSONObject logObject = new JSONObject(jsonObject.toString());
			if (logObject.has("passWord")) {
				logObject.put("passWord", "***");
			}
			MLog.d(TAG, "sendCommToTestService(): jsonObject=" + logObject.toString());
			json = jsonObject.toString();
		} catch (JSONException e) {
			MLog.e(TAG, e.toString(), e);
		}
		
		return json;
	}
}
