/*
 * Measures upload throughput. doInBackground checks the configured URL, starts threadCount
 * background uploads, then samples a static byte counter once per second for time seconds and
 * publishes each per-second rate as progress. Each upload streams a fixed text payload over one
 * chunked HTTP POST. The uploads and the sampler share two pieces of state: the static
 * mUploadBytes counter, which every writer adds to, and isStop, which the sampler sets at the end
 * so each writer closes its body and exits. The closing progress codes are published after both
 * the normal and the failing path.
 */
package com.lorvotec.collect.net;

import android.os.SystemClock;

import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.task.AsyncTask;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class HttpUploadHandler extends AbstractHandler<JSONObject> {
    private HttpUploadHandlerConfig mUploadConfig = new HttpUploadHandlerConfig();
    /**
     * Cleared at the start of each measurement and set once the sampling loop finishes; each
     * upload task polls it before every write.
     */
    private AtomicBoolean isStop = new AtomicBoolean();

    /**
     * Static, so all instances and all their upload tasks add to one running total; only the
     * difference between samples is used, so its absolute value does not matter.
     */
    private static AtomicLong mUploadBytes = new AtomicLong(0);

    public HttpUploadHandler(AbstractHandlerCallBack<JSONObject> callBack) {
        super(callBack);
        mUploadConfig = new HttpUploadHandlerConfig();
    }

    public HttpUploadHandler(HttpUploadHandlerConfig config, AbstractHandlerCallBack<JSONObject> callBack) {
        super(callBack);
        mUploadConfig = config;
    }

    @Override
    protected Object doInBackground(Object... params) {
        publishProgress(1001);
        MLog.d("开始上传测试");
        // Must be reset before upload() starts the writers, or they would see a stop set by an
        // earlier run and end at once.
        isStop.set(false);
        MLog.d("配置:" + mUploadConfig.toString());
        JSONObject mJsonObject = new JSONObject();

        try {
            checkURL(mUploadConfig.address);

            for (int i = 0; i < mUploadConfig.threadCount; i++) {
                upload(mUploadConfig.address);
            }
            // The baseline is taken after the writers start, so bytes sent before this point do
            // not count toward the first second.
            long mOldTotalRxBytes = mUploadBytes.get();
            for (int i = 0; i < mUploadConfig.time; i++) {
                SystemClock.sleep(1000);
                long mCurrentTotalRxBytes = mUploadBytes.get();
                long mUploadTotalTxLength = mCurrentTotalRxBytes - mOldTotalRxBytes;
                mOldTotalRxBytes = mCurrentTotalRxBytes;
                // Converts bytes per second to kilobits per second with 1024 as the divisor:
                // 131072 bytes in one second gives 131072 * 8 / 1024 = 1024. Multiplying first
                // keeps precision in the integer division.
                mUploadTotalTxLength = mUploadTotalTxLength * 8 / 1024;
                // The first delayTime samples are measured but not published; with the defaults
                // time 15 and delayTime 3, samples i = 3 to 14 give 12 published values.
                if (i >= mUploadConfig.delayTime) {
                    MLog.d("上传速度:" + mUploadTotalTxLength + "kbps");
                    publishProgress(1006, mUploadTotalTxLength);
                }
            }
            isStop.set(true);
        } catch (Exception e) {
            MLog.e("上传失败", e);
            SystemClock.sleep(1000);
            publishProgress(1002, e);
        }

        publishProgress(1003, mJsonObject);
        SystemClock.sleep(1000);
        publishProgress(1005);
        return null;
    }

    /**
     * new URL rejects malformed syntax with MalformedURLException. The protocol is then compared
     * case-insensitively, so http or HTTPS passes and anything else, such as ftp, raises
     * ProtocolException.
     */
    private URL checkURL(String address) throws ProtocolException, MalformedURLException {
        URL mUrl = new URL(address);
        if (mUrl == null || (!mUrl.getProtocol().toUpperCase(Locale.getDefault()).equals("HTTP"))
                && (!mUrl.getProtocol().toUpperCase(Locale.getDefault()).equals("HTTPS"))) {
            throw new ProtocolException("测试地址验证失败");
        }
        return mUrl;
    }

    final static String UPLOAD_STR = "abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnop";

    /**
     * Each call starts an independent task on the shared executor with its own connection and
     * boundary, so threadCount calls give that many concurrent POSTs.
     */
    public void upload(final String actionUrl) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DataOutputStream outStream = null;
                try {
                    String BOUNDARY = UUID.randomUUID().toString();
                    String PREFFIX = "--", LINEND = "\r\n";
                    String MULTIPART_FROM_DATA = "application/x-www-form-urlencoded";
                    String CHARSET = "UTF-8";
                    URL uri = new URL(actionUrl);
                    HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    // Chunked streaming lets HttpURLConnection send the body as it is written
                    // instead of buffering it all to compute a Content-Length, which an endless
                    // body needs.
                    conn.setChunkedStreamingMode(1024);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

                    outStream = new DataOutputStream(conn.getOutputStream());

                    String s = "Content-Disposition: form-data; name=\"file\"; filename=\""
                            + "androidTest" + "\"" + LINEND;

                    String s1 = "Content-Type: application/x-www-form-urlencoded;chartset=" + CHARSET + LINEND;
                    // Writes the opening part header: the boundary line, the disposition and
                    // content type lines, then a blank line before the payload bytes.
                    outStream.write((PREFFIX + BOUNDARY + LINEND + s + s1 + LINEND).getBytes());

                    byte[] bbt = UPLOAD_STR.getBytes();

                    // keep sending the payload until the measurement loop signals stop
                    while (true) {
                        // Checked before each write, so a writer stops within one payload write
                        // after isStop is set; it then writes the closing boundary and leaves the
                        // loop.
                        if (isStop.get()) {
                            outStream.write(LINEND.getBytes());
                            byte[] end_data = (PREFFIX + BOUNDARY + PREFFIX + LINEND).getBytes();
                            outStream.write(end_data);
                            outStream.flush();
                            outStream.close();
                            break;
                        }
                        outStream.write(bbt);
                        outStream.flush();
                        // Counted after the flush, so the sampler sees bytes once they have been
                        // handed to the stream.
                        mUploadBytes.addAndGet(bbt.length);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after the loop's own close as well; closing again here also covers the
                    // exception path.
                    try {
                        if (outStream != null) {
                            outStream.flush();
                            outStream.close();
                        }
                    } catch (Exception e) {
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
    }

    /**
     * Settings read by doInBackground: address, time (seconds sampled), delayTime (initial samples
     * not published) and threadCount (concurrent uploads).
     */
    public static class HttpUploadHandlerConfig {
        public String address;
        public int time;
        public int delayTime;
        public int threadCount;
        public int connectionTimeOut;
        public int disConnectionTimeOut;

        public HttpUploadHandlerConfig() {
            address = "http://172.31.0.43:10055/httpServer/httptest";
            time = 15;
            delayTime = 3;
            threadCount = 2;
            connectionTimeOut = 10000;
            disConnectionTimeOut = 10000;
        }

        @Override
        public String toString() {
            return "HttpUploadHandlerConfig [address=" + address + ", time=" + time + ", delayTime=" + delayTime + ", threadCount=" + threadCount
                    + ", connectionTimeOut=" + connectionTimeOut + ", disConnectionTimeOut=" + disConnectionTimeOut + "]";
        }
    }
}
