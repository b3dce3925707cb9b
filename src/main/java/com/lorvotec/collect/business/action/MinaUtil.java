package com.lorvotec.collect.business.action;

import android.content.Context;
import android.net.TrafficStats;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.db.DBHelper;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.util.MobileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the collected data to the collect server (setting collect.upload.url): the records not
 * yet uploaded and the traffic counters; uploaded records are kept for 7 days.
 */
public class MinaUtil {

	private static final long KEEP_TIME = 7 * 24 * 60 * 60 * 1000L;

	/** Removes uploaded records older than 7 days. */
	public static void deleteData() {
		try {
			DeleteBuilder<Record, Integer> builder = DBHelper.getRecordDao().deleteBuilder();
			builder.where().eq("upload", 1).and()
					.lt("time", System.currentTimeMillis() - KEEP_TIME);
			builder.delete();
		} catch (Exception e) {
			MLog.e("删除过期记录失败", e);
		}
	}

	/** Posts every record not yet uploaded; they are marked uploaded when the server accepts them. */
	public static void uploadLocalRecord() {
		try {
			Dao<Record, Integer> dao = DBHelper.getRecordDao();
			List<Record> records = dao.queryForEq("upload", 0);
			if (records.isEmpty()) {
				return;
			}
			JSONArray array = new JSONArray();
			for (Record record : records) {
				JSONObject o = new JSONObject();
				o.put("id", record.id);
				o.put("ruleId", record.ruleId);
				o.put("eventId", record.eventId);
				o.put("time", record.time);
				o.put("netState", record.netState);
				o.put("isWifi", record.isWifi);
				o.put("imei", record.imei);
				o.put("phone", record.phone);
				o.put("lat", record.lat);
				o.put("lng", record.lng);
				o.put("data", record.data == null ? new JSONObject() : new JSONObject(record.data));
				array.put(o);
			}
			if (post("/collect/record", array.toString())) {
				for (Record record : records) {
					record.upload = 1;
					dao.update(record);
				}
				MLog.d("补报记录" + records.size() + "条");
			}
		} catch (Exception e) {
			MLog.e("补报记录失败", e);
		}
	}

	/** Posts the traffic counters of the phone. */
	public static void uploadTraffic() {
		try {
			Context context = EventController.getContext();
			JSONObject o = new JSONObject();
			o.put("imei", MobileUtil.getIMEI(context));
			o.put("time", System.currentTimeMillis());
			o.put("mobileRx", TrafficStats.getMobileRxBytes());
			o.put("mobileTx", TrafficStats.getMobileTxBytes());
			o.put("totalRx", TrafficStats.getTotalRxBytes());
			o.put("totalTx", TrafficStats.getTotalTxBytes());
			post("/collect/traffic", o.toString());
		} catch (Exception e) {
			MLog.e("上报流量失败", e);
		}
	}

	private static boolean post(String path, String json) throws Exception {
		String base = EventController.getSetting("collect.upload.url", "");
		if (base.length() == 0) {
			return false;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			InputStream in = conn.getInputStream();
			String answer = new String(readAll(in), "UTF-8");
			in.close();
			return code == 200 && new JSONObject(answer).optBoolean("success");
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
