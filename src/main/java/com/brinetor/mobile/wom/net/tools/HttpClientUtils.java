/*
 * Sends form-encoded POST requests and returns the response body as a string, logging failures and
 * returning an empty string instead of throwing. Callers share one instance from get(). Each call
 * builds a fresh DefaultHttpClient with timeouts, UTF-8 charset and the shared retry handler,
 * executes through the string response handler, then shuts that client's connection manager down.
 * The retry and response handlers are instance fields that hold no per-call state.
 */
package com.brinetor.mobile.wom.net.tools;

import com.brinetor.mobile.util.log.MLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils implements HttpApi {

    private static String TAG = HttpClientUtils.class.getSimpleName();
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Created on the first call to get() and returned on every later call.
     */
    private static HttpClientUtils httpClientUtils = null;

    private HttpClientUtils() {
    }

    public static HttpClientUtils get() {
        if (httpClientUtils == null) {
            httpClientUtils = new HttpClientUtils();
        }
        return httpClientUtils;
    }

    /**
     * 设置重试机制
     */
    private HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() { // 返回true重新连接，否则就不进行重试
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

            // 尝试的次数不能多于3次
            MLog.d(TAG, "尝试连接次数：----1---：" + executionCount);

            // executionCount counts attempts so far: failures 1 and 2 may be retried, the third
            // ends it, so a request runs at most three times.
            if (executionCount >= 3) {
                MLog.d(TAG, "尝试连接次数：----2---：" + executionCount);
                return false;
            }
            // A dropped connection is retried even for requests with a body.
            if (exception instanceof NoHttpResponseException) {
                // 如果服务器把连接给丢弃了，那么就重试
                return true;
            }
            if (exception instanceof SSLHandshakeException
                    || exception instanceof InterruptedIOException
                    || exception instanceof UnknownHostException
                    || exception instanceof ConnectException
                    || exception instanceof SSLException) {
                // 以下这些情况就不尝试重新执行了：
                // SSL握手异常
                // 超时
                // 找不到服务器
                // 连接被拒绝
                // SSL异常
                return false;

            }
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // Only requests without a body are retried here; the HttpPost sent by
            // getStringFromServer carries an entity, so its other IOExceptions are not retried.
            boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
            if (idempotent) {
                // 如果请求被认为是幂等的，那么就重试
                return true;
            }
            return false;
        }
    };

    public String getStringFromServer(String uri, List<NameValuePair> nameValuePairs) {
        // The query string is built only for the log line; pairs a=1 and b=2 give "?a=1&b=2&"
        // before trimming.
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        if (nameValuePairs != null) {
            for (NameValuePair nvp : nameValuePairs) {
                sb.append(nvp + "&");
            }
        }
        // Removes the trailing '&', or the lone '?' when there are no pairs, leaving an empty
        // suffix.
        sb.deleteCharAt(sb.length() - 1);

        MLog.d("URL", "当前请求URL：" + uri + sb.toString());
        HttpPost httpRequest = null;
        try {
            // HttpPost rejects a malformed URI by throwing, which ends the call with an empty
            // string.
            httpRequest = new HttpPost(uri);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
            return "";
        }

        // A body is attached only for a non-empty list; if encoding fails, the request goes out
        // without one.
        if (nameValuePairs != null && nameValuePairs.size() > 0) {
            try {
                HttpEntity httpentity = new UrlEncodedFormEntity(nameValuePairs, CHARSET_UTF8);
                httpRequest.setEntity(httpentity);
            } catch (UnsupportedEncodingException e) {
                MLog.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        HttpClient httpclient = null;
        // A new client per call; null selects UTF-8 as the content charset.
        httpclient = getDefaultHttpClient(null);

        try {
            return httpclient.execute(httpRequest, strResponseHandler);
        } catch (ClientProtocolException e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } catch (IOException e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            abortConnection(httpRequest, httpclient);
        }
        // Returned on protocol or I/O failure, so callers cannot tell an error from an empty body.
        return "";
    }

    private DefaultHttpClient getDefaultHttpClient(String charset) {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        HttpParams params = defaultHttpClient.getParams();
        // Allows up to 100 total connections; the connect and read timeouts below are 30 seconds
        // each.
        ConnManagerParams.setMaxTotalConnections(params, 100);
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        defaultHttpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
                charset == null ? HTTP.UTF_8 : charset);
        defaultHttpClient.setHttpRequestRetryHandler(requestRetryHandler);
        return defaultHttpClient;
    }

    /**
     * Get a response handler that interprets the HTTP response body as a
     * string.
     */
    private ResponseHandler<String> strResponseHandler = new ResponseHandler<String>() {

        @Override
        public String handleResponse(HttpResponse response) throws ClientProtocolException,
                IOException {
            String stringResult = "";
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // Uses the charset from the Content-Type header, falling back to UTF-8; a response
                // without an entity yields an empty string.
                String charset = EntityUtils.getContentCharSet(entity);
                if (charset == null) {
                    charset = HTTP.UTF_8;
                }
                stringResult = new String(EntityUtils.toByteArray(entity), charset);
            }
            return stringResult;
        }
    };

    private void abortConnection(final HttpRequestBase httpRequestBase,
            final HttpClient httpclient) {
        if (httpRequestBase != null && httpRequestBase.isAborted()) {
            httpRequestBase.abort();
        }
        if (httpclient != null) {
            // The client is never reused after a call, so shutting its manager down releases its
            // connections.
            httpclient.getConnectionManager().shutdown();
        }

    }
}
