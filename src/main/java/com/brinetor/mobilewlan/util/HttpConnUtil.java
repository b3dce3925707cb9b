package com.brinetor.mobilewlan.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 热点认证网关的http请求
 */
public class HttpConnUtil {
	private static final int TIME_OUT = 15000;
	private static final String WISPR_BEGIN = "<WISPAccessGatewayParam";
	private static final String WISPR_END = "</WISPAccessGatewayParam>";

	/**
	 * GET请求（跟随重定向），按utf-8读取回复；回复中含有网关的WISPr参数块时只返回该块
	 */
	public static String get(String url) throws IOException, URISyntaxException {
		HttpURLConnection conn = (HttpURLConnection) new URI(url).toURL().openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setInstanceFollowRedirects(true);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			String body = out.toString("UTF-8");
			int begin = body.indexOf(WISPR_BEGIN);
			int end = body.indexOf(WISPR_END);
			if (begin != -1 && end > begin) {
				body = body.substring(begin, end + WISPR_END.length());
			}
			return body;
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
