/*
 * Builds one UDP test-result packet from a command record, per-phase signal snapshots and per-test
 * sample lists, sends it, and returns 1 when a reply other than "false" arrives, else 0. report
 * puts together a TestResultUdp from several parts. A total tag and GPS come from signal key 4 and
 * an idle tag from key 0, then ping, HTTP and FTP tags are added according to the app test type.
 * Each helper reads LAC, cell id, second-based timestamps and GPS from its own SignalData and gets
 * aggregate figures from DataFactory. The body is framed with a Head carrying the IMEI and body
 * length, sent through a UDPUtil that is created on first use and then reused, and the reply is
 * kept in bytes.
 */
package com.rensalia.power.wow.util.report;

import android.util.SparseArray;

import com.rensalia.power.wow.data.FtpData;
import com.rensalia.power.wow.data.HttpData;
import com.rensalia.power.wow.data.PingData;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultFtpTestDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultFtpTestTotalDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultHttpTestDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultHttpTestTotalDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultIdleTestTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultIdleTestTotalTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultPingTestDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultPingTestTotalDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultTargetResourcesTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultTotalDataTag;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultUdp;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.util.DataFactory;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.udp.UDPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.List;

/**
 * 远程拔测试速度结果上报
 * 
 */
public class ReportTest2 {
	private static final String TAG = "ReportTest2";
	private String imei;
	private ModelData modelData;
	/**
	 * Created on the first report that reaches the send step and kept for later calls, so its
	 * address and port are fixed by that first call even though a port is picked again on every
	 * call.
	 */
	private UDPUtil udp;
	/**
	 * Cleared at the start of every report, so it holds only the latest reply and stays null when
	 * building or sending throws.
	 */
	private byte[] bytes;

	/**
	 * Only stores the identity and server settings; no socket is opened until report runs.
	 */
	public ReportTest2(String imei, ModelData modelData) {
		this.modelData = modelData;
		this.imei = imei;
	}

	/**
	 * Returns the raw reply of the most recent report, or null if that call never got a reply.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	public UDPUtil getUdp() {
		return udp;
	}

	/*
	 * 组包后通过UDP上报测试结果, 成功返回1, 否则返回0
	 */
	public int report(CmdData cmdData, SparseArray<SignalData> signalDatas,
			List<PingTestData> pingDatas, List<HttpTestData> httpDatas,
			List<FtpTestData> ftpDatas) {
		// Stays 0 unless a reply arrives that is not "false"; every caught exception leaves it at
		// 0.
		int state = 0;
		bytes = null;
		TestResultUdp data = new TestResultUdp();
		// Outer type code of the result; each nested tag below is given its own fixed type code.
		data.setT((short) 0x012C);
		// signalDatas 键: 0 空闲, 1 ping, 2 http, 3 ftp, 4 总体
		TestResultTotalDataTag tdtr = getTotalData(cmdData,
				signalDatas.get(4));
		data.setTestTotalDataTag(tdtr);

		// Unlike getTotalData, getGpsData never returns null, so a missing key 4 gives a null
		// total tag but an empty GPS tag.
		GPSTlv gps = getGpsData(signalDatas.get(4));
		TestResultIdleTestTag itt = getIdleData(signalDatas
				.get(0));
		data.setGpsTlv(gps);
		data.setIdleTestTag(itt);

		// The three checks below treat the type as bit flags: ping for 2, 3, 6, 7; HTTP for 1, 3,
		// 5, 7; FTP for 4, 5, 6, 7. For example, 5 adds HTTP and FTP but no ping, and any value
		// outside 1 to 7 adds no test tag.
		int appTestType = cmdData.getAppTestType();
		if (appTestType == 2 || appTestType == 3 || appTestType == 6
				|| appTestType == 7) {
			TestResultPingTestDataTag ptdt = getPingData(
					cmdData.getPingTar(),
					pingDatas,
					signalDatas.get(1));
			data.setPingTestDataTag(ptdt);
		}
		if (appTestType == 1 || appTestType == 3 || appTestType == 5
				|| appTestType == 7) {
			TestResultHttpTestDataTag htdt = getHttpData(
					cmdData.getHttpTar(),
					httpDatas,
					signalDatas.get(2));
			data.setHttpTestDataTag(htdt);
		}
		if (appTestType == 4 || appTestType == 5 || appTestType == 6
				|| appTestType == 7) {
			TestResultFtpTestDataTag ftdt = getFtpData(
					cmdData.getFtpTar(),
					cmdData.getFtpTestType(), ftpDatas,
					signalDatas.get(3));
			data.setFtpTestDataTag(ftdt);
		}
		try {
			Head head = new Head();
			head.setImei(imei);
			// The header carries the body length, so it is taken from the finished body before the
			// header is serialised.
			head.setBodyLength(data.getLength());
			head.setFlag((short) 0x0008);
			Packet packet = new Packet(head.toBytes(), data.toBytes());
			MLog.d(TAG, "Test:packet.length--->" + packet.toBytes().length);
			String ip = modelData.getIp();
			// The port is chosen from the model's range on every call but is used only when udp is
			// still null.
			int port = MobileUtil.getRandomPort(modelData.getStopPort(),
					modelData.getStartPort());
			if (udp == null) {
				udp = new UDPUtil(ip, port);
			}
			// The reply is decoded with the platform default charset and compared as text, so only
			// a reply spelling exactly "false" counts as failure.
			bytes = udp.send(true, packet.toBytes());
			String str = new String(bytes);
			if (!str.equals("false")) {
				MLog.d(TAG, "BYTES--->>" + bytes[0] + " " + bytes[1] + " "
						+ bytes[2] + " " + bytes[3] + " ");
				state = 1;
				MLog.d(TAG, "str--->>");
			} else {
				state = 0;
				MLog.d(TAG, "false");
			}
		} catch (UnsupportedEncodingException e) {
			MLog.e(TAG, e.toString(), e);
		} catch (CommandExecErrorException e) {
			MLog.e(TAG, e.toString(), e);
		} catch (SocketException e) {
			// SocketException is a subclass of IOException, so this catch must stay above the
			// IOException one or the code will not compile.
			MLog.e(TAG, e.toString(), e);
		} catch (IOException e) {
			MLog.e(TAG, e.toString(), e);
		}
		return state;
	}

	/**
	 * Returns null when there is no idle snapshot, which leaves the idle tag unset; otherwise it
	 * nests a GPS tag and a total tag holding LAC, cell id and start and end in whole seconds.
	 */
	private TestResultIdleTestTag getIdleData(SignalData sd) {
		TestResultIdleTestTag itt = null;
		if (sd == null) {
			return null;
		}
		itt = new TestResultIdleTestTag();
		itt.setT((short) 0x012E);
		GPSTlv gpsTv = getGpsData(sd);
		itt.setGpsTlv(gpsTv);
		TestResultIdleTestTotalTag ittd = new TestResultIdleTestTotalTag();
		ittd.setT((short) 0x012F);
		ittd.setLac(sd.getLac());
		ittd.setCellId(sd.getCid());
		// Integer division drops the milliseconds, so 1,234,999 ms becomes 1234 s.
		int idleTestStart = (int) (sd.getStartTime() / 1000);
		ittd.setIdleTestStartTime(idleTestStart);
		int idleTestEnd = (int) (sd.getEndTime() / 1000);
		ittd.setIdleTestEndTime(idleTestEnd);
		itt.setIdleTestTotalTag(ittd);
		return itt;
	}

	/**
	 * Most fields come from the command record, but the end time comes from the overall snapshot
	 * while the start time comes from the command. Byte casts keep only the low 8 bits, so a type
	 * of 300 would be sent as 44.
	 */
	private TestResultTotalDataTag getTotalData(CmdData cd, SignalData sd) {
		if (sd == null) {
			return null;
		}
		TestResultTotalDataTag tdtr = new TestResultTotalDataTag();
		tdtr.setT((short) 0x012D);
		tdtr.setInstanceId((short) cd.getInstanceId());
		tdtr.setLac(sd.getLac());
		tdtr.setCellId(sd.getCid());
		tdtr.setSerialNum(cd.getSerialNum());
		tdtr.setTime(cd.getCommCreatTime());
		tdtr.setApplicationTestingType((byte) cd.getAppTestType());
		tdtr.setTestMode((byte) cd.getTestMode());
		tdtr.setOrderType((byte) cd.getCommType());
		tdtr.setSoftwareVersion(cd.getAppVersion());
		tdtr.setIsAuto((byte) cd.getIsAuto());
		tdtr.setIsOutDoor((byte) cd.getIsOutDoor());
		tdtr.setIsRepay((byte) cd.getIsRepay());
		int startTestTime = (int) (cd.getStartTime() / 1000);
		tdtr.setStartTestTime(startTestTime);
		int endTestTime = (int) (sd.getEndTime() / 1000);
		tdtr.setEndTestTime(endTestTime);
		return tdtr;
	}

	/**
	 * Returns null when there is no FTP snapshot; otherwise it combines the FTP totals, the target
	 * resource and the snapshot's GPS.
	 */
	private TestResultFtpTestDataTag getFtpData(String FtpTar,
			int FtpTestType, List<FtpTestData> ftpDatas, SignalData sd) {
		if (sd == null) {
			return null;
		}
		TestResultFtpTestDataTag ftdt = new TestResultFtpTestDataTag();
		ftdt.setT((short) 0x0131);
		TestResultFtpTestTotalDataTag ftptdt = getFtpTotalData(FtpTestType,
				ftpDatas, sd);
		ftdt.setFtpTestTotalDataTag(ftptdt);
		TestResultTargetResourcesTag trt = new TestResultTargetResourcesTag();
		// The same target-resource type code is used for ping and HTTP targets.
		trt.setT((short) 0x013C);
		trt.setTargetResources(FtpTar);
		ftdt.setTargetResourcesTag(trt);
		GPSTlv gt = getGpsData(sd);
		ftdt.setGpsTlv(gt);
		return ftdt;
	}

	/**
	 * Timing and cell fields come from the snapshot, while success flags and the application and
	 * NIC speed statistics come from DataFactory.getFtpData aggregating the sample list.
	 */
	private TestResultFtpTestTotalDataTag getFtpTotalData(int FtpTestType,
			List<FtpTestData> ftpDatas, SignalData sd) {
		if (sd == null) {
			return null;
		}
		TestResultFtpTestTotalDataTag ftptdt = new TestResultFtpTestTotalDataTag();
		ftptdt.setT((short) 0x0132);
		ftptdt.setLac(sd.getLac());
		ftptdt.setCellId(sd.getCid());
		ftptdt.setTestType((byte) FtpTestType);
		int sT = (int) (sd.getStartTime() / 1000);
		ftptdt.setStartTime(sT);
		int eT = (int) (sd.getEndTime() / 1000);
		ftptdt.setEndTime(eT);
		// One up and one down request are reported whatever the number of FTP samples.
		ftptdt.setUpRequestNum((byte) 1);
		ftptdt.setDownRequestNum((byte) 1);
		FtpData data = DataFactory.getFtpData(ftpDatas);
		ftptdt.setUpRequestIsSuccess((byte) data.getUpRequestIsSuccess());
		ftptdt.setDownRequestIsSuccess((byte) data.getDownRequestIsSuccess());
		ftptdt.setUpIsSuccess((byte) data.getUpIsSuccess());
		ftptdt.setDownIsSuccess((byte) data.getDownIsSuccess());
		ftptdt.setApplicationMaxDownSpeed(data.getMaxAppDownSpeed());
		ftptdt.setApplicationMinDownSpeed(data.getMinAppDownSpeed());
		ftptdt.setApplicationAvgDownSpeed(data.getAvgAppDownSpeed());
		ftptdt.setApplicationMaxUpSpeed(data.getMaxAppUpSpeed());
		ftptdt.setApplicationMinUpSpeed(data.getMinAppUpSpeed());
		ftptdt.setApplicationAvgUpSpeed(data.getAvgAppUpSpeed());
		ftptdt.setNicMaxDownSpeed(data.getMaxNicDownSpeed());
		ftptdt.setNicMinDownSpeed(data.getMinNicDownSpeed());
		ftptdt.setNicAvgDownSpeed(data.getAvgNicDownSpeed());
		ftptdt.setNicMaxUpSpeed(data.getMaxNicUpSpeed());
		ftptdt.setNicMinUpSpeed(data.getMinNicUpSpeed());
		ftptdt.setNicAvgUpSpeed(data.getAvgNicUpSpeed());
		return ftptdt;
	}

	/**
	 * Returns null when there is no ping snapshot; otherwise it combines the ping totals, the
	 * target and GPS in the same layout as FTP and HTTP.
	 */
	private TestResultPingTestDataTag getPingData(String PingTar,
			List<PingTestData> pingDatas, SignalData sd) {
		if (sd == null) {
			return null;
		}
		TestResultPingTestDataTag ptdt = new TestResultPingTestDataTag();
		ptdt.setT((short) 0x0134);
		TestResultPingTestTotalDataTag tptdt = getPingTotalData(pingDatas, sd);
		ptdt.setPingTestTotalDataTag(tptdt);
		TestResultTargetResourcesTag trt = new TestResultTargetResourcesTag();
		trt.setT((short) 0x013C);
		trt.setTargetResources(PingTar);
		ptdt.setTargetResourcesTag(trt);
		GPSTlv gt = getGpsData(sd);
		ptdt.setGpsTlv(gt);
		return ptdt;
	}

	/**
	 * Packet length, count, delays and loss rate are aggregated from the samples by
	 * DataFactory.getPingData; times and cell come from the snapshot.
	 */
	private TestResultPingTestTotalDataTag getPingTotalData(
			List<PingTestData> pingDatas, SignalData sd) {
		if (sd == null) {
			return null;
		}
		TestResultPingTestTotalDataTag tptdt = new TestResultPingTestTotalDataTag();
		tptdt.setT((short) 0x0135);
		tptdt.setLac(sd.getLac());
		tptdt.setCellId(sd.getCid());
		PingData data = DataFactory.getPingData(pingDatas);
		tptdt.setTestPackageLength(data.getPackageLength());
		tptdt.setTestNum(data.getTestNum());
		tptdt.setMaximumDelay(data.getMaxDelay());
		tptdt.setMinimumDelay(data.getMinDelay());
		tptdt.setAvgDelay(data.getAvgDelay());
		// The TTL is narrowed to a byte, so values above 127 show as negative on the wire.
		tptdt.setSurvivalTime((byte) data.getTtl());
		tptdt.setPacketLossRate(data.getLossRate());
		int startTime = (int) (sd.getStartTime() / 1000);
		tptdt.setStartTime(startTime);
		int endTime = (int) (sd.getEndTime() / 1000);
		tptdt.setEndTime(endTime);
		return tptdt;
	}

	/**
	 * Returns null when there is no HTTP snapshot, and it must do so because getHttpTotalData does
	 * not check sd itself.
	 */
	private TestResultHttpTestDataTag getHttpData(String HttpTar,
			List<HttpTestData> httpDatas, SignalData sd) {
		if (sd == null) {
			return null;
		}
		TestResultHttpTestDataTag htdt = new TestResultHttpTestDataTag();
		htdt.setT((short) 0x0137);
		TestResultHttpTestTotalDataTag totalData = getHttpTotalData(httpDatas,
				sd);
		htdt.setHttpTestTotalDataTag(totalData);
		TestResultTargetResourcesTag trtt = new TestResultTargetResourcesTag();
		trtt.setT((short) 0x013C);
		trtt.setTargetResources(HttpTar);
		htdt.setTargetResourcesTagHttp(trtt);
		GPSTlv gt = getGpsData(sd);
		htdt.setGpsTlv(gt);
		return htdt;
	}

	/**
	 * Always returns a tag. With a null sd the tag keeps its defaults, and even its type code is
	 * not set.
	 */
	private GPSTlv getGpsData(SignalData sd) {
		GPSTlv gt = new GPSTlv();
		if (sd != null) {
			gt.setT((short) 0x01C2);
			gt.setLongitude(sd.getLongitude());
			gt.setLatitude(sd.getLatitude());
			// Casts truncate toward zero, so an accuracy of 12.9 is sent as 12; short values above
			// 32767 wrap around.
			int accuracy = (int) (sd.getAccuracy());
			gt.setAccuracy((short) accuracy);
			int speed = (int) sd.getSpeed();
			gt.setSpeed((short) speed);
			int altitude = (int) sd.getAltitude();
			gt.setAltitude(altitude);
			gt.setIsCorrect((byte) sd.getIsCorrect());
		}
		return gt;
	}

	/**
	 * Reads sd without a null check and relies on getHttpData having rejected null first.
	 */
	private TestResultHttpTestTotalDataTag getHttpTotalData(
			List<HttpTestData> httpDatas, SignalData sd) {
		TestResultHttpTestTotalDataTag totalData = new TestResultHttpTestTotalDataTag();
		totalData.setT((short) 0x0138);
		totalData.setLac(sd.getLac());
		totalData.setCellId(sd.getCid());
		int startTime = (int) (sd.getStartTime() / 1000);
		totalData.setStartTime(startTime);
		int endTime = (int) (sd.getEndTime() / 1000);
		totalData.setEndTime(endTime);
		HttpData data = DataFactory.getHttpData(httpDatas);
		totalData.setTestNum(data.getTestNum());
		// All three response times switch to -1 together, so valid and invalid values are never
		// mixed; the percentages and speeds below are copied in both cases.
		if (data.getAvgResponseTime() != 0) {
			totalData.setMaxResponseTime(data.getMaxResponseTime());
			totalData.setMinesponseTime(data.getMinesponseTime());
			totalData.setAvgResponseTime(data.getAvgResponseTime());
		} else {// 当为0 时此次数据为无效数据
			totalData.setMaxResponseTime(-1);
			totalData.setMinesponseTime(-1);
			totalData.setAvgResponseTime(-1);
		}
		totalData.setResponsePercentage(data.getResponsePercentage());
		totalData.setMaxDownSpeed(data.getMaxDownSpeed());
		totalData.setMinDownSpeed(data.getMinDownSpeed());
		totalData.setAvgDownSpeed(data.getAvgDownSpeed());
		totalData.setDownPercentage(data.getDownPercentage());
		return totalData;
	}
}
