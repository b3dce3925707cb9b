/*
 * Retries uploads that an earlier attempt did not complete, then prunes old records, as one pass
 * run on a HeartService while that service holds its wake lock. When the "enable.auto.test"
 * property is 1, it loads a model entry and the configs, and only if both exist does it re-upload
 * leftover FTP files, resend finished test commands with their signal, ping, HTTP and FTP rows,
 * and resend unreported heartbeats with their cell rows. Each resend step keeps parallel data
 * indexed by position in the queried list, so results line up with the rows that the later
 * database update marks as reported. Every database step opens and closes its own helper, and any
 * exception is logged and swallowed. History older than three days is deleted on every pass, even
 * when backfill is switched off.
 */
package com.rensalia.power.wow.util.report;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.db.HeartDBHelper;
import com.rensalia.power.wow.db.TestDBHelper;
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.HeartData;
import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.util.DataProperties;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * 补报方法
 * 
 * @Description: 补上报功能 1) FTP簿记文件补报 2) 测试补报 3) 心跳补报
 * 
 */
public class RepeatReport implements Runnable {
	private static final String TAG = "RepeatReport";
	private String imei;
	private HeartService mHeartService;
	/**
	 * Set in reportUnreportData and read by the file, test and heartbeat steps, so those steps
	 * must run after it is loaded.
	 */
	private ModelData dateReportModel;
	private ConfigsData configsData;
	private Context mContext;

	/**
	 * The application context is kept rather than the service, and every database helper is
	 * obtained from it.
	 */
	public RepeatReport(HeartService service, String imei) {
		this.imei = imei;
		mHeartService = service;
		mContext = service.getApplicationContext();
	}

	/**
	 * Runs one backfill pass: retry pending FTP files, tests and heartbeats, then prune records
	 * older than three days. The wake lock is held for the whole pass and is released even if
	 * an unchecked exception escapes before the last step.
	 */
	@Override
	public void run() {
		MLog.writeFileToSD2(TAG, "补报数据");
		MLog.d(TAG, "补报数据");
		// WakeLock control
		mHeartService.acquireWakeLock();
		try {
		// An absent property defaults to 1, so backfill runs unless it is switched off; history
		// pruning below runs either way.
		int enable = DataProperties.getIntProperty("enable.auto.test", 1);
		if (enable == 1) {// 执行补报的开关
			// 补报特殊任务，通过UDP或者是FTP补报
			reportUnreportData();
		}
		MLog.writeFileToSD2(TAG, "补报数据结束");
		// 删除3天前的历史记录
		deleteHistoryData();
		} finally {
		// wakelock:release
		mHeartService.releaseWakeLock();
		}
	}

	/**
	 * 补报特殊任务，通过UDP或者是FTP补报
	 */
	private void reportUnreportData() {
		// 后台补上报
		dateReportModel = DBUtil.getModelData(mContext, 100);
		configsData = DBUtil.getConfigsData(mContext);
		// The file, test and heartbeat steps all read these two fields, so none of them runs
		// unless both lookups returned a value.
		if (dateReportModel != null && configsData != null) {
			// 补全上次FTP簿记文件上传
			reportUnreportFile();
			// 补全上次测试上传
			reportUnreportTest();
			// 补全上次心跳上传
			reportUnreportHeart();
		}
	}

	/**
	 * 补全上次FTP簿记文件上传
	 */
	private void reportUnreportFile() { // 后台补上报
		String ip = dateReportModel.getIp();
		String username = configsData.getCmsFtpUser();
		String passwd = configsData.getCmsFtpPwd();
		if (ip != null && username != null && passwd != null) {
			// File.listFiles returns null when this directory is missing or is not a directory,
			// which the null check below treats as nothing to upload.
			File heartRootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobileservice/ftp/");
			File[] files = heartRootDir.listFiles();
			MLog.d(TAG, "补报过程数据：ip=" + ip + ",username=" + username);
			if (files != null && files.length > 0) {
				MLog.d(TAG, "files.length=" + files.length);
				// Port 21 is the standard FTP control port; the host comes from the model entry
				// and the credentials from the configs.
				ReportFile rf = new ReportFile(ip, 21, username, passwd);
				// Starts as all zeros; the uploader writes 1 at index i only when files[i] was
				// stored and renamed on the server.
				int[] state = new int[files.length];
				int ftpstate = rf.ftpUpload(files, imei, state);
				// A result of 1 means login succeeded and the loop ended without an IOException;
				// only then are successful files removed, and the rest stay for the next pass.
				if (ftpstate == 1) {
					deleteReportFile(files, state);// 删除上报成功的记录
				}
			}
		}
	}

	private void deleteReportFile(File[] files, int[] state) {
		// Files whose state is not 1, including empty files that the uploader skips, are logged
		// but kept on disk.
		for (int i = 0; i < state.length; i++) {
			MLog.writeFileToSD2(TAG, "RepeatReport: file,FTP--->>"
					+ files[i].getName());
			if (state[i] == 1) {
				files[i].delete();
			}
		}
	}

	/**
	 * 补全上次测试上传
	 */
	private void reportUnreportTest() {
		// 第一步.查找未上报的数据
		List<CmdData> dataList = getUnreportTestData();
		// Null here means the query threw; an empty list means every finished test is already
		// reported.
		if (dataList == null || dataList.size() == 0) {// 如果没有，则返回
			return;
		}
		// 第二步.根据id去查找信号、PING、FTP、HTTP等
		SparseArray<SparseArray<SignalData>> signals = getTestSignals(dataList);
		SparseArray<List<PingTestData>> ping = getTestPing(dataList);
		SparseArray<List<HttpTestData>> http = getTestHttp(dataList);
		SparseArray<List<FtpTestData>> ftp = getTestFtp(dataList);
		// 第三步.上报数据
		int[] resulAr = repeatTestData(dataList, signals, ping, http, ftp);
		// 第四步.更新数据库
		updataTestData(dataList, resulAr);
	}

	private int[] repeatTestData(List<CmdData> dataList,
			SparseArray<SparseArray<SignalData>> signals,
			SparseArray<List<PingTestData>> ping,
			SparseArray<List<HttpTestData>> http,
			SparseArray<List<FtpTestData>> ftp) {
		int[] resulAr = new int[dataList.size()];
		ReportTest2 tr = new ReportTest2(imei, dateReportModel);
		// SparseArray.get returns null for an absent key, so a command with no signal rows, or
		// whose query was never reached after an exception, is reported with null for that part.
		for (int i = 0; i < dataList.size(); i++) {
			resulAr[i] = tr.report(dataList.get(i), signals.get(i),
					ping.get(i), http.get(i), ftp.get(i));
		}
		return resulAr;
	}

	private SparseArray<List<FtpTestData>> getTestFtp(List<CmdData> dataList) {
		SparseArray<List<FtpTestData>> result = new SparseArray<List<FtpTestData>>();
		TestDBHelper helper = null;
		try {
			helper = TestDBHelper.getHelper(mContext);
			RuntimeExceptionDao<FtpTestData, Integer> ftpDao = helper
					.getFtpRuntimeDao();
			for (int i = 0; i < dataList.size(); i++) {
				// Child rows are matched on their "id" column, which holds the id of the command
				// they belong to.
				List<FtpTestData> ftpDatas = ftpDao.queryForEq("id",
						dataList.get(i).getId());
				result.append(i, ftpDatas);
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
		return result;
	}

	private SparseArray<List<HttpTestData>> getTestHttp(List<CmdData> dataList) {
		SparseArray<List<HttpTestData>> result = new SparseArray<List<HttpTestData>>();
		TestDBHelper helper = null;
		try {
			helper = TestDBHelper.getHelper(mContext);
			RuntimeExceptionDao<HttpTestData, Integer> httpDao = helper
					.getHttpRuntimeDao();
			for (int i = 0; i < dataList.size(); i++) {
				List<HttpTestData> httpDatas = httpDao.queryForEq("id",
						dataList.get(i).getId());
				result.append(i, httpDatas);
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
		return result;
	}

	private SparseArray<List<PingTestData>> getTestPing(List<CmdData> dataList) {
		SparseArray<List<PingTestData>> result = new SparseArray<List<PingTestData>>();
		TestDBHelper helper = null;
		try {
			helper = TestDBHelper.getHelper(mContext);
			RuntimeExceptionDao<PingTestData, Integer> pingDao = helper
					.getPingRuntimeDao();
			for (int i = 0; i < dataList.size(); i++) {
				List<PingTestData> pingDatas = pingDao.queryForEq("id",
						dataList.get(i).getId());
				result.append(i, pingDatas);
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
		return result;
	}

	private SparseArray<SparseArray<SignalData>> getTestSignals(
			List<CmdData> dataList) {
		SparseArray<SparseArray<SignalData>> result = new SparseArray<SparseArray<SignalData>>();
		TestDBHelper helper = null;
		try {
			helper = TestDBHelper.getHelper(mContext);
			RuntimeExceptionDao<SignalData, Integer> signalDao = helper
					.getSignalRuntimeDao();
			for (int i = 0; i < dataList.size(); i++) {
				List<SignalData> signalList = signalDao.queryForEq("id",
						dataList.get(i).getId());
				SparseArray<SignalData> signalDatas = new SparseArray<SignalData>();
				// Only commands that have signal rows get an entry, so gaps in the outer keys are
				// expected.
				if (signalList != null && signalList.size() > 0) {
					for (SignalData signalData : signalList) {
						// Keyed by data type; SparseArray.append with a key not above the last one
						// falls back to put, so for types 2, 1, 2 the map ends with keys 1 and 2,
						// with key 2 holding the third row.
						signalDatas
								.append(signalData.getDataType(), signalData);
					}
					result.append(i, signalDatas);
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
		return result;
	}

	private List<CmdData> getUnreportTestData() {
		TestDBHelper helper = null;
		List<CmdData> cmdDatas = null;
		try {
			helper = TestDBHelper.getHelper(mContext);
			RuntimeExceptionDao<CmdData, Integer> cmdDao = helper
					.getCmdRuntimeDao();
			// Only commands whose state is STATE_TEST_END are selected, and updataTestData moves
			// successful ones out of that state so they are not sent again.
			cmdDatas = cmdDao.queryForEq("state", CmdData.STATE_TEST_END);
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
		return cmdDatas;
	}

	private void updataTestData(List<CmdData> dataList, int[] resulAr) {
		TestDBHelper helper = null;
		try {
			helper = TestDBHelper.getHelper(mContext);
			RuntimeExceptionDao<CmdData, Integer> cmdDao = helper
					.getCmdRuntimeDao();
			for (int i = 0; i < dataList.size(); i++) {
				// Only a report result of 1 counts as success; any other value leaves the command
				// at STATE_TEST_END for a retry on a later pass.
				if (resulAr[i] == 1) {
					CmdData data = dataList.get(i);
					data.setState(CmdData.STATE_RP_FINISH);
					cmdDao.update(data);
					MLog.writeFileToSD2(TAG, "RepeatReport: test,UDP--->>"
							+ data.getId() + "\t\n");
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
	}

	/**
	 * 补全上次心跳上传
	 */
	private void reportUnreportHeart() {
		// 执行补报任务
		List<HeartData> dataList = getUnreportHeartData();
		if (dataList == null || dataList.size() == 0) {// 如果没有，则返回
			return;
		}
		SparseArray<List<CellData>> cellDatas = getHeartCellData(dataList);
		int[] resultAr = reportHeartData(dataList, cellDatas);
		updateHeartDate(dataList, resultAr);
	}

	private int[] reportHeartData(List<HeartData> dataList,
			SparseArray<List<CellData>> cellDatas) {
		ReportHeart rh = new ReportHeart(imei, dateReportModel);
		int[] result = new int[dataList.size()];
		for (int i = 0; i < dataList.size(); i++) {
			// valueAt is positional; getHeartCellData appends keys 0, 1, 2… in order, so
			// valueAt(i) is the cell list of dataList.get(i) when every query ran.
			result[i] = rh.report(dataList.get(i), cellDatas.valueAt(i));
		}
		return result;
	}

	private SparseArray<List<CellData>> getHeartCellData(
			List<HeartData> dataList) {
		SparseArray<List<CellData>> result = new SparseArray<List<CellData>>();
		HeartDBHelper helper = null;
		try {
			helper = HeartDBHelper.getHelper(mContext);
			RuntimeExceptionDao<CellData, Integer> redao = helper
					.getCellRuntimeDao();
			for (int i = 0; i < dataList.size(); i++) {
				List<CellData> listCellInfos = redao.queryForEq("id", dataList
						.get(i).getId());
				result.append(i, listCellInfos);
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
		return result;
	}

	private List<HeartData> getUnreportHeartData() {
		HeartDBHelper helper = null;
		List<HeartData> dataList = null;
		try {
			helper = HeartDBHelper.getHelper(mContext);
			RuntimeExceptionDao<HeartData, Integer> hedao = helper
					.getHeartRuntimeDao();
			// Selects heartbeats still in ISNOT_REPORTED_STATE; updateHeartDate sets
			// REPORTED_STATE on successes so later passes skip them.
			dataList = hedao.queryForEq("state", HeartData.ISNOT_REPORTED_STATE);
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
		return dataList;
	}

	private void updateHeartDate(List<HeartData> dataList, int[] resultAr) {
		HeartDBHelper helper = null;
		try {
			helper = HeartDBHelper.getHelper(mContext);
			RuntimeExceptionDao<HeartData, Integer> hedao = helper
					.getHeartRuntimeDao();
			for (int i = 0; i < dataList.size(); i++) {
				// A failed heartbeat keeps its unreported state and is tried again on the next
				// pass.
				if (resultAr[i] == 1) {
					HeartData data = dataList.get(i);
					data.setState(HeartData.REPORTED_STATE);
					hedao.update(data);
					MLog.writeFileToSD2(TAG, "RepeatReport: heart,UDP--->>"
							+ data.getId());
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
	}

	/**
	 * 补报数据上报之后，清理3天前的历史数据
	 */
	private void deleteHistoryData() {
		MLog.d(TAG, "deleteHistoryData");
		MLog.writeFileToSD2(TAG, "deleteHistoryData");
		// A cutoff in epoch milliseconds; the delete methods turn it into seconds before
		// comparing.
		long startTime = this.computeExpire();// 过期时间
		deleteTestDB(startTime);// 清理测试数据库
		deleteHeartDB(startTime);// 清理心跳数据库
		MLog.writeFileToSD2(TAG, "deleteHistoryData over");
	}

	private long computeExpire() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 删除多少天前的历史数据
		int day = 3;
		// Adding a negative DAY_OF_MONTH rolls across month and year boundaries, so a run on the
		// 2nd of a month gives a cutoff three days earlier in the previous month at the same time
		// of day.
		calendar.add(Calendar.DAY_OF_MONTH, -day);
		return calendar.getTimeInMillis();
	}

	/**
	 * 清理测试数据库
	 */
	private void deleteTestDB(long startTime) {
		// 删除创建时间早于指定时间的测试记录
		TestDBHelper helper = TestDBHelper.getHelper(mContext);
		try {
			RuntimeExceptionDao<CmdData, Integer> cmdDao = helper
					.getCmdRuntimeDao();
			RuntimeExceptionDao<PingTestData, Integer> pingDao = helper
					.getPingRuntimeDao();
			RuntimeExceptionDao<HttpTestData, Integer> httpDao = helper
					.getHttpRuntimeDao();
			RuntimeExceptionDao<FtpTestData, Integer> ftpDao = helper
					.getFtpRuntimeDao();
			RuntimeExceptionDao<SignalData, Integer> signalDao = helper
					.getSignalRuntimeDao();
			// The stored creation times are compared in seconds, so the millisecond cutoff is
			// divided by 1000 and cast to int: 1,700,000,000,000 ms becomes 1,700,000,000.
			String p_sql = "delete from pingtestdata where id in (select id from cmddata where commCreatTime<"
					+ (int) (startTime / 1000) + ")";
			String h_sql = "delete from httptestdata where id in (select id from cmddata where commCreatTime<"
					+ (int) (startTime / 1000) + ")";
			String f_sql = "delete from ftptestdata where id in (select id from cmddata where commCreatTime<"
					+ (int) (startTime / 1000) + ")";
			String s_sql = "delete from signaldata where id in (select id from cmddata where commCreatTime<"
					+ (int) (startTime / 1000) + ")";
			String c_sql = "delete from cmddata where commCreatTime<"
					+ (int) (startTime / 1000);
			// The child tables are cleared before cmddata because each child delete finds its rows
			// through a subquery on cmddata, which would match nothing once those command rows
			// were gone.
			pingDao.executeRaw(p_sql);
			httpDao.executeRaw(h_sql);
			ftpDao.executeRaw(f_sql);
			signalDao.executeRaw(s_sql);
			cmdDao.executeRaw(c_sql);
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
	}

	/**
	 * 清理心跳数据库
	 */
	private void deleteHeartDB(long startTime) {
		HeartDBHelper helper = null;
		try {
			helper = HeartDBHelper.getHelper(mContext);
			RuntimeExceptionDao<HeartData, Integer> hedao = helper
					.getHeartRuntimeDao();
			RuntimeExceptionDao<CellData, Integer> redao = helper
					.getCellRuntimeDao();
			// Cell rows are matched to heartbeats by shared id and compared against the same
			// seconds-based cutoff as the heartbeat start times.
			String r_sql = "delete from celldata where id in(select id from heartdata where startTime <"
					+ (int) (startTime / 1000) + ")";
			String h_sql = "delete from heartdata where startTime < "
					+ (int) (startTime / 1000);
			// Cell rows go first because their subquery reads heartdata rows that the next
			// statement deletes.
			redao.executeRaw(r_sql);
			hedao.executeRaw(h_sql);
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
			MLog.writeFileToSD2(TAG, e.toString());
		}
		if (helper != null) {// 关闭数据库
			helper.close();
		}
	}
}
