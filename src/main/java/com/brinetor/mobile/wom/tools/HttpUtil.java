package com.brinetor.mobile.wom.tools;

import com.brinetor.mobile.util.log.MLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static String TAG = HttpUtil.class.getSimpleName();
	/**
	 * 向服务器发送请求 ，接收服务器返回的json字符串
	 * @param url 统一资源定位符（用来定义远程资源），暗示请求的目的地
	 * @return 服务器返回的json字符串
	 */
	
	public static String getStringFromServer(String url,
			List<NameValuePair> params) throws IOException {
		String ret = "";
		HttpPost httpPost = new HttpPost(url);
		if (params != null && params.size() > 0) {
			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				httpPost.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
		}
		HttpClient client = new DefaultHttpClient();

		// 设置httpclient参数，以免连接超时
		HttpParams hp = client.getParams();
		ConnManagerParams.setMaxTotalConnections(hp, 100);// 连接池最大100
		HttpConnectionParams.setSoTimeout(hp, 30000);// 读取数据超时：30秒
		HttpConnectionParams.setConnectionTimeout(hp, 30000);// 连接超时30秒

		try {
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ret = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} catch (IOException e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
		return ret;
	}
}
