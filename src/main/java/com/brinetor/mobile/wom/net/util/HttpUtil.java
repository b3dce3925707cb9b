/*
 * Posts form parameters to a URL and returns the response body as a string. When isRetry is false,
 * a new DefaultHttpClient is built for each call with 30-second timeouts. When it is true, the
 * post is handed to the object returned by HttpFactory.getHttp(). On the plain path, any status
 * other than 200 gives an empty string instead of an exception.
 */
package com.brinetor.mobile.wom.net.util;

import android.util.Log;

import com.brinetor.mobile.wom.net.tools.HttpFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private final static String CHARSET_UTF8 = "UTF-8";
	private static String TAG = HttpUtil.class.getSimpleName();

	/**
	 * Single-try path. Failures to connect or read come out as IOException.
	 */
	private static String getStringFromServer(String url, List<NameValuePair> nameValuePairs) throws IOException {

		HttpPost httpPost = new HttpPost(url);
		// A null or empty list sends a POST with no body.
		if (nameValuePairs != null && nameValuePairs.size() > 0) {

			try {
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, CHARSET_UTF8);
				httpPost.setEntity(formEntity);
			} catch (UnsupportedEncodingException e) {
				// A failed encoding is only logged, and the request still goes out without a body.
				// UTF-8 is a charset every Java platform must support.
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}
		// A new client per call means connections are never reused between requests.
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParameters = client.getParams();
		ConnManagerParams.setMaxTotalConnections(httpParameters, 100);// 设置定义的最大连接数。这个限制适用于每个ConnectionManager单独的连接，每条路线和总
		// The read timeout and the connect timeout are both 30000 ms. When one runs out, an
		// IOException subtype is thrown, which AsyncHttpRunner sends to onIOException.
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);// 超时时间
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);

		HttpResponse reponse = client.execute(httpPost);
		String responseInfo = "";
		// Any status other than 200 returns "", so callers cannot tell a failed status from an
		// empty body.
		if (reponse.getStatusLine().getStatusCode() == 200) {

			// EntityUtils.toString decodes with the charset the response declares, and falls back
			// to ISO-8859-1 when it declares none.
			responseInfo = EntityUtils.toString(reponse.getEntity());
		}
		return responseInfo;
	}

	public static String getStringFromServer(String url, List<NameValuePair> nameValuePairs, boolean isRetry)
			throws IOException {
		// isRetry only chooses which client does the post; the name/value pairs are passed on
		// unchanged.
		return isRetry == false ? getStringFromServer(url, nameValuePairs) : HttpFactory.getHttp().getStringFromServer(
				url, nameValuePairs);

	}

}
