/*
 * Runs a fixed number of native download rounds against the configured server, reports each rate
 * as it arrives, and returns the maximum, minimum and average in a JSON object. Packet count and
 * size come from the config's 3G values unless the network class is 4, which selects the 4G values
 * and sets netType to 1 in the shared config. onStart comes before the rounds, and onSuccess
 * always follows, even after an exception, in which case the JSON may be only partly filled.
 */
package com.lorvotec.collect.net;

import android.os.SystemClock;

import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.util.MobileUtil;
import com.lorvotec.collect.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UDPTest {
	public static final String GET_WIFI_OPERATOR_URL1 = "http://whois.pconline.com.cn/ip.jsp";
	public static final String GET_WIFI_OPERATOR_URL2 = "http://1111.ip138.com/ic.asp";
	AbstractHandlerCallBack<JSONObject> mCallBack;
	UDPTestConfig mConfig;
	private static Map<String, String> SERVICE_MAP = new HashMap<String, String>();
	static {
		SERVICE_MAP.put("联通", "172.31.0.43");
		SERVICE_MAP.put("电信", "203.0.113.10");
		SERVICE_MAP.put("移动", "203.0.113.20");
		SERVICE_MAP.put("CF", "203.0.113.30");

		SERVICE_MAP.put("移通", "203.0.113.20");
	}

	public UDPTest(UDPTestConfig mDownlodConfig,
			AbstractHandlerCallBack<JSONObject> callBack) {
		mConfig = mDownlodConfig;
		mCallBack = callBack;
	}

	public void start() {
		mCallBack.onStart();
		JSONObject mJsonObject = new JSONObject();
		try {

			int mNetClass = MobileUtil.getNetworkClass(EventController
					.getContext());
			int number = mConfig.g3Number;
			int length = mConfig.g3Length;
			if (mNetClass == 4) {
				number = mConfig.g4Number;
				length = mConfig.g4Length;
				mConfig.netType = 1;
			}
			double minLength = -999;
			double maxLength = -999;
			double sumLength = 0;
			int count = 0;
			// Each round is padded to at least one second: a call that took 300 ms is followed by
			// a 700 ms sleep.
			for (int j = 0; j < mConfig.testCount; j++) {
				long time = System.currentTimeMillis();
				String mStrResult = UDPDownload.testDown(mConfig.ip, mConfig.tcpPort,
						mConfig.udpPort, mConfig.cmdType, mConfig.netType,
						number, length, mConfig.delayTime);
				time = System.currentTimeMillis() - time;
				double mLength = NumberUtil.toFloat(mStrResult.split("\\|")[0]);
				// A failed round is reported as -999 but is left out of min and the average;
				// for example, rates 512, -999 and 1024 give an average of 768.
				if (mLength <= 0) {
					mLength = -999;
				} else {
					mLength = mLength * 1024;
					count++;
					sumLength += mLength;
				}
				// -999 also marks max as unset, so a later success replaces it; if every round
				// fails, max stays -999.
				if (maxLength < mLength || maxLength == -999) {
					maxLength = mLength;
				}
				// Failed rounds are skipped for min, so it stays -999 only when no round
				// succeeded.
				if (mLength != -999 && (minLength > mLength || minLength == -999)) {
					minLength = mLength;
				}
				MLog.d("下载速度:" + mLength + "kbps" + " time " + time);
				mCallBack.onLoad((long) mLength, "", "");
				if (time < 1000) {
					SystemClock.sleep(1000 - time);
				}
			}
			mJsonObject.put("max", (long) maxLength);
			mJsonObject.put("min", (long) minLength);
			double avgLength;
			if (count == 0) {
				avgLength = -999;
			} else {
				avgLength = sumLength / count;
			}
			mJsonObject.put("avg", (long) avgLength);
			MLog.d("下载测试完毕");
		} catch (Exception e) {
			MLog.e("UDPDownload ", e);

		} finally {
			mCallBack.onSuccess(mJsonObject);
		}
	}

	/**
	 * Defaults for one test; the g3 and g4 fields give packet count and size for each network
	 * class.
	 */
	public static class UDPTestConfig {
		public String ip = "203.0.113.30";
		public int cmdType = 0;
		public int netType = 0;
		public int g3Number = 50;
		public int g3Length = 500;
		public int g4Number = 100;
		public int g4Length = 1400;
		public int testCount = 5;
		public int lostTime = 15000;
		public int delayTime = 0;
		public int tcpPort = 13000;
		public int udpPort = 13001;
	}
}
