/*
 * Turns a RequestParameters set into form name/value pairs and hands them to HttpUtil to be
 * posted. Values can be encrypted one by one with the shared des instance. Two fixed pairs are
 * always added: "os" and "ect", which tells whether encryption was used. The same pairs are also
 * joined into a query-style URL, but only to be logged.
 */
package com.brinetor.mobile.wom.net.util;

import android.util.Log;

import com.brinetor.mobile.wom.tools.DESUtils;
import com.rensalia.power.mobileservice.log.MLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpManager {
	private static String TAG = HttpManager.class.getSimpleName();
	private static DESUtils des = new DESUtils("changeme");

	private static final boolean ENCRYPT = false;

	private static final boolean DEBUG = true;
	
	//操作系统类型
	private static final String OS_TYPE = "2";

	/**
	 * params must not be null, because the first log line calls toString on it before the null
	 * check in toNameValuePairs is reached.
	 */
	public static String getStringFromServer(String serverAddress, RequestParameters params, boolean enCrypt,
			boolean isRetry) throws IOException {
		Log.d(TAG, "url:" + serverAddress + "\n\t" + "RequestParameters:" + params.toString());
		List<NameValuePair> lstNameValuePairs = toNameValuePairs(serverAddress, params, enCrypt);
		return HttpUtil.getStringFromServer(serverAddress, lstNameValuePairs, isRetry);
	}

	/**
	 * Returns null for null parameters. Otherwise the pairs follow key index order, keys with null
	 * values are skipped, and os and ect come last. Example: keys a="1" and b=null with enCrypt
	 * false give a=1, os=2, ect=0, and the logged URL is url?a=1&os=2&ect=0.
	 */
	private static List<NameValuePair> toNameValuePairs(String url, RequestParameters requestParameters,
			boolean enCrypt) {
		List<NameValuePair> nameValuePairs = null;
		if (requestParameters != null) {
			String url_string = "";
			nameValuePairs = new ArrayList<NameValuePair>();
			for (int loc = 0; loc < requestParameters.size(); loc++) {
				String key = requestParameters.getKey(loc);
				String value = requestParameters.getValue(key);
				if (value == null) {
					Log.i("encodeUrl", "key:" + key + " 's value is null");
					continue;
				}
				if (enCrypt) {
					// Only caller values are encrypted. Keys and the os and ect pairs always go
					// out as plain text.
					value = des.encryptStr(value);
				}
				nameValuePairs.add(new BasicNameValuePair(key, value));
				// url_string is used only for logging. Its values are not URL-encoded, so it can
				// differ from what is actually sent.
				url_string = url_string + key + "=" + value + "&";

			}
			nameValuePairs.add(new BasicNameValuePair("os", OS_TYPE));// "os"这个字符串代表操作系统
			nameValuePairs.add(new BasicNameValuePair("ect", enCrypt ? "1" : "0"));
			url_string = url_string +"os=" +OS_TYPE + "&";
			url_string = url_string +"ect=" + (enCrypt ? "1" : "0");
			url_string = url +"?"+ url_string;
			// DEBUG is a constant, so while it is true every call logs the full URL with its
			// values.
			if(DEBUG){
				MLog.d(TAG,"URL=" + url_string);
			}
		}
		return nameValuePairs;
	}

}
