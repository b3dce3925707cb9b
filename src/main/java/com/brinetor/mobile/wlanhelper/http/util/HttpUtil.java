package com.brinetor.mobile.wlanhelper.http.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * 以POST表单提交参数，返回服务器的回复（utf-8）
	 */
	public static String getStringFromServer(String url, List<NameValuePair> params) throws IOException {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		}
		HttpResponse response = new DefaultHttpClient().execute(post);
		return EntityUtils.toString(response.getEntity(), "utf-8");
	}
}
