/*
 * Measures download speed against a test server by calling the native testDown routine several
 * times and reporting each rate through the callback. start() reads the caller's address and
 * operator from a lookup page, maps the operator to a server, and sizes packets by network class.
 * downloadTest() then picks ports, runs the rounds with a possible mode switch or retry, and
 * replays every rate through onLoad. These methods overwrite the shared config object, so a reused
 * config carries its changed values into the next run.
 */
package com.lorvotec.collect.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.util.MobileUtil;
import com.lorvotec.collect.util.NumberUtil;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UDPDownload {
	public static final String GET_WIFI_OPERATOR_URL1 = "http://whois.pconline.com.cn/ip.jsp";
	public static final String GET_WIFI_OPERATOR_URL2 = "http://1111.ip138.com/ic.asp";
	AbstractHandlerCallBack<JSONObject> mCallBack;
	UDPDownlodConfig mConfig;
	/**
	 * getIpByOperator matches these keys by substring, and two of the keys share one server
	 * address.
	 */
	private static Map<String, String> SERVICE_MAP = new HashMap<String, String>();
	static {
		SERVICE_MAP.put("联通", "172.31.0.43");
		SERVICE_MAP.put("电信", "203.0.113.10");
		SERVICE_MAP.put("移动", "203.0.113.20");
		SERVICE_MAP.put("CF", "203.0.113.30");

		SERVICE_MAP.put("移通", "203.0.113.20");
	}

	public UDPDownload(UDPDownlodConfig mDownlodConfig,
			AbstractHandlerCallBack<JSONObject> callBack) {
		mConfig = mDownlodConfig;
		mCallBack = callBack;
	}

	public void start() {
		JSONObject mJsonObject = new JSONObject();
		String operator = "";
		try {
			// The first space-separated part is taken as the address and the second as the
			// operator; a failed lookup returns "" and leaves both empty.
			String[] mContents = getOperatorForIP138().split(" ");
			operator = mContents.length > 1 ? mContents[1] : "";
			String operatorAddress = mContents.length > 1 ? mContents[0] : "";
			mConfig.ip = getIpByOperator(operator);
			MLog.d("开始下载测试来自 [" + operatorAddress + "][" + operator + "] "
					+ mConfig.ip);
			int mNetClass = MobileUtil.getNetworkClass(EventController
					.getContext());
			if (mNetClass == 2 || mNetClass == 3) {
				mConfig.number = 50;
				mConfig.length = 500;
				mConfig.netType = 0;
			}
			boolean isWifi = MobileUtil
					.isWifiConnected(EventController.getContext());
			// Wifi is checked last so it overrides the class test: wifi ends with netType 2, while
			// class 4 without wifi gets netType 1.
			if (mNetClass == 4 || isWifi) {
				mConfig.number = 100;
				mConfig.length = 1400;
				mConfig.netType = !isWifi ? 1 : 2;
			}

			downloadTest(operator, operatorAddress);
			MLog.d("下载测试完毕");
		} catch (Exception e) {
			MLog.e("UDPDownload ", e);

		} finally {
			// onSuccess runs in finally, so the caller learns the run ended even after an
			// exception; rates go out earlier through onLoad.
			mCallBack.onSuccess(mJsonObject);
		}
	}

	private void downloadTest(String operator, String operatorAdd) {
		int mFaileCount = 0;
		List<Double> mListLength = new ArrayList<Double>();
		// Only the server mapped to the 联通 key uses ports 20000/20001; every other address uses
		// 13000/13001.
		if (mConfig.ip.equalsIgnoreCase("172.31.0.43")) {
			mConfig.tcpPort = 20000;
			mConfig.udpPort = 20001;
		} else {
			mConfig.tcpPort = 13000;
			mConfig.udpPort = 13001;
		}

		for (int j = 0; j < mConfig.testCount; j++) {
			String mStrResult = testDown(mConfig.ip, mConfig.tcpPort,
					mConfig.udpPort, mConfig.cmdType, mConfig.netType,
					mConfig.number, mConfig.length, mConfig.delayTime);
			double mLength = NumberUtil.toFloat(mStrResult.split("\\|")[0]);
			// A raw result above 60 in the first mode on wifi switches to cmdType 1 and restarts:
			// j becomes -1, the continue brings it back to 0, and earlier rates are dropped. Since
			// cmdType is now 1, this cannot repeat within the run.
			if (mConfig.cmdType == 0 && mConfig.netType == 2 && mLength > 60) {
				mConfig.cmdType = 1;
				mConfig.number = 10000;
				mConfig.length = 1400;
				mConfig.delayTime = 100;
				j = -1;
				mListLength.clear();
				continue;
			}
			// A non-positive raw value marks the round as failed with -999; otherwise it is scaled
			// by 1024, so 0.5 becomes 512.
			if (mLength <= 0) {
				mLength = -999;
				mFaileCount++;
			} else {
				mLength = mLength * 1024;
			}
			mListLength.add(mLength);
			MLog.d("下载速度:" + mLength + "kbps");
			SystemClock.sleep(1000 * 5);
		}

		// With the default testCount of 3, this means every wifi round failed; a second pass with
		// 50 packets of 500 then replaces the results.
		if (mConfig.netType == 2 && mFaileCount >= 3 && mConfig.cmdType == 0) {
			mConfig.number = 50;
			mConfig.length = 500;

			mListLength.clear();
			for (int j = 0; j < mConfig.testCount; j++) {
				String mStrResult = testDown(mConfig.ip, mConfig.tcpPort,
						mConfig.udpPort, mConfig.cmdType, mConfig.netType,
						mConfig.number, mConfig.length, mConfig.delayTime);
				double mLength = NumberUtil.toFloat(mStrResult.split("\\|")[0]);
				if (mLength <= 0) {
					mLength = -999;
				} else {
					mLength = mLength * 1024;
				}
				mListLength.add(mLength);
				MLog.d("下载速度:" + mLength + "kbps");
				SystemClock.sleep(1000 * 5);
			}
		}

		// Rates are reported only after all rounds, one per second, with operator and address only
		// on wifi.
		for (int i = 0; i < mListLength.size(); i++) {
			mCallBack.onLoad(mListLength.get(i).longValue(),
					mConfig.netType == 2 ? operator : "",
					mConfig.netType == 2 ? operatorAdd : "");
			MLog.d("下载速度:" + mListLength.get(i).longValue() + "kbps");
			SystemClock.sleep(1000);
		}

	}


	/**
	 * Takes the second space-separated word of a different page as the operator and folds "移通"
	 * into "移动"; any failure yields "".
	 */
	private String getOperatorForWhoisIP() {
		String operator = "";
		try {
			HttpGet mHttpGet = new HttpGet(GET_WIFI_OPERATOR_URL1);
			HttpClient mClent = new DefaultHttpClient();
			HttpResponse mResponse = mClent.execute(mHttpGet);
			String mResult = EntityUtils.toString(mResponse.getEntity());
			operator = mResult.trim().split(" ")[1];
			MLog.d("网页抓取结果:[" + mResult + "] 解析后结果:" + operator);
			if (operator.equalsIgnoreCase("移通")) {
				operator = "移动";
			}
		} catch (Exception e) {
			MLog.e("UDPDownload ", e);
			operator = "";
		}
		return operator;
	}

	public String getOperatorForIP138() {
		StringBuffer html = new StringBuffer();
		String result = "";
		try {
			URL url = new URL(GET_WIFI_OPERATOR_URL2);

			URLConnection conn = url.openConnection();
			conn.setReadTimeout(15 * 1000);
			conn.setConnectTimeout(15 * 1000);
			BufferedInputStream in = new BufferedInputStream(
					conn.getInputStream());
			try {
				String inputLine;
				byte[] buf = new byte[4096];
				int bytesRead = 0;
				// bytesRead starts at 0, so the first pass appends nothing; the loop ends when
				// read returns -1.
				while (bytesRead >= 0) {
					inputLine = new String(buf, 0, bytesRead, "ISO-8859-1");
					html.append(inputLine);
					bytesRead = in.read(buf);
				}
			} finally {
				in.close();
			}
			// ISO-8859-1 maps each byte to one char and back, so re-encoding recovers the raw
			// bytes for gb2312 decoding.
			result = new String(html.toString().trim().getBytes("ISO-8859-1"),
					"gb2312");
			result = result.toLowerCase();

		} catch (Exception e) {
			return result;
		}
		if (result != null) {

			try {
				// Keeps the text after the last full-width colon inside the center element; a
				// missing marker makes indexOf return -1, substring throws, and the result becomes
				// "".
				String[] contents = result
						.substring(result.indexOf("<center>"),
								result.indexOf("</center>")).split("：");
				result = contents[contents.length - 1];
			} catch (Exception e) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Callers read only the first "|"-separated field of the returned string, as the rate.
	 */
	public static native String testDown(String ip, int tcpPort, int udpPort,
			int cmdType, int downBand, int packetNumber, int packetLength,
			int delay);

	/**
	 * Off wifi, this always returns the 联通 server, and an empty operator gets the 电信 server.
	 * Otherwise the first key containing the operator wins, in HashMap order if several match. A
	 * match on the 联通 server is swapped for the CF entry, and no match falls back to 电信.
	 */
	private String getIpByOperator(String operator) {
		String ip = "";
		boolean isWifi = MobileUtil.isWifiConnected(EventController
				.getContext());
		if (!isWifi) {
			ip = SERVICE_MAP.get("联通");
		} else if (TextUtils.isEmpty(operator)) {
			ip = SERVICE_MAP.get("电信");
		} else {
			Iterator<String> operators = SERVICE_MAP.keySet().iterator();
			while (operators.hasNext()) {
				String titie = operators.next();
				if (titie.indexOf(operator) >= 0) {
					ip = SERVICE_MAP.get(titie);
					if (isWifi && ip.equalsIgnoreCase("172.31.0.43")) {
						ip = SERVICE_MAP.get("CF");
					}
					return ip;
				}
			}
			ip = SERVICE_MAP.get("电信");
		}
		return ip;
	}

	public static class UDPDownlodConfig {
		public String ip = "203.0.113.30";
		public int cmdType = 0;
		public int netType = 0;
		public int number = 100;
		public int length = 1400;
		public int testCount = 3;
		public int lostTime = 15000;
		public int delayTime = 0;
		public int tcpPort = 13000;
		public int udpPort = 13001;
	}
}
