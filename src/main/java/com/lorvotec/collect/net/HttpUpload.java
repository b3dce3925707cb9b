/*
 * Measures upload throughput by streaming endless POST bodies from several workers and sampling a
 * static byte counter once per second. start() runs on the calling thread and checks the address.
 * It then starts threadCount upload workers, each of which writes a fixed text block over and over
 * into one chunked request and adds each block's length to mUploadBytes. After time seconds,
 * start() sets isStop, which ends every worker's write loop so the workers close their bodies.
 * Each reported second is passed to onLoad in kbps. onFailure is called on an exception, and
 * onSuccess with an empty JSON object is called in every case.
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

public class HttpUpload {
	private HttpUploadHandlerConfig mUploadConfig = new HttpUploadHandlerConfig();
	private AtomicBoolean isStop = new AtomicBoolean();
	private AbstractHandlerCallBack<JSONObject> mCallBack = null;
	/**
	 * This counter is static, so all instances share it. start() works only with differences from
	 * a baseline, so its starting value does not matter, but two tests running at once would add
	 * into the same total.
	 */
	private static AtomicLong mUploadBytes = new AtomicLong(0);

	public HttpUpload(AbstractHandlerCallBack<JSONObject> callBack) {
		this.mCallBack = callBack;
		this.mUploadConfig = new HttpUploadHandlerConfig();
	}

	public HttpUpload(HttpUploadHandlerConfig config, AbstractHandlerCallBack<JSONObject> callBack) {
		this.mCallBack = callBack;
		this.mUploadConfig = config;
	}

	/**
	 * start() blocks the caller for about time seconds, because it sleeps between samples.
	 */
	public void start() {
			MLog.d("开始上传测试");
			isStop.set(false);
			MLog.d("配置:" + mUploadConfig.toString());
			JSONObject mJsonObject = new JSONObject();
			try {
				checkURL(mUploadConfig.address);
				for (int i = 0; i < mUploadConfig.threadCount; i++) {
					upload(mUploadConfig.address);
				}
				// The baseline is taken after the workers are launched, so anything they write
				// before this point is excluded.
				long mOldTotalRxBytes = mUploadBytes.get();
				long mCurrentTotalRxBytes = 0;
				long mUploadTotalTxLength = 0;
				for (int i = 0; i < mUploadConfig.time; i++) {
					SystemClock.sleep(1000);
					mCurrentTotalRxBytes = mUploadBytes.get();
					mUploadTotalTxLength = mCurrentTotalRxBytes - mOldTotalRxBytes;
					mOldTotalRxBytes = mCurrentTotalRxBytes;
					// The one-second delta is turned from bytes into kilobits, for example 131072
					// bytes gives 131072*8/1024 = 1024 kbps.
					mUploadTotalTxLength = (mUploadTotalTxLength * 8) / 1024;
	
					// The first delayTime samples are measured but not passed to onLoad.
					if (i >= mUploadConfig.delayTime) {
						MLog.d("上传速度:" + mUploadTotalTxLength + "kbps");
						if (mCallBack != null) {
							mCallBack.onLoad(mUploadTotalTxLength);
						}
					}
				}
				isStop.set(true);
			} catch (Exception e) {
				MLog.e("上传失败", e);
				SystemClock.sleep(1000);
				if (mCallBack != null) {
					mCallBack.onFailure(e);
				}
			}
			// onSuccess runs even after onFailure, and its JSON object is always empty.
			if (mCallBack != null) {
				mCallBack.onSuccess(mJsonObject);
			}
	}

	private URL checkURL(String address) throws ProtocolException, MalformedURLException {
		URL mUrl = new URL(address);
		if (mUrl != null) {
			if (mUrl.getProtocol().toUpperCase(Locale.getDefault()).equals("HTTP") || mUrl.getProtocol().toUpperCase(Locale.getDefault()).equals("HTTPS")) {

			} else {
				throw new ProtocolException("测试地址验证失败");
			}
		}
		return mUrl;
	}

	/**
	 * time and delayTime count whole seconds of the sampling loop in start().
	 */
	public static class HttpUploadHandlerConfig {
		public String address = "http://172.31.0.43:10055/httpServer/httptest";
		public int time = 15;
		public int delayTime = 3;
		public int threadCount = 2;
		public int connectionTimeOut = 10 * 1000;
		public int disConnectionTimeOut = 10 * 1000;

		@Override
		public String toString() {
			return "HttpUploadHandlerConfig [address=" + address + ", time=" + time + ", delayTime=" + delayTime + ", threadCount=" + threadCount + ", connectionTimeOut="
					+ connectionTimeOut + ", disConnectionTimeOut=" + disConnectionTimeOut + "]";
		}
	}

	static final String UPLOAD_STR = "abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnop";


	/**
	 * Each call opens one POST connection and keeps it for the whole test. It first sends a part
	 * header, then the repeated block until isStop, then the closing boundary. Exceptions end only
	 * this worker, and the worker is not restarted.
	 */
	public void upload(final String actionUrl) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
				String PREFFIX = "--";
				String LINEND = "\r\n";
				String MULTIPART_FROM_DATA = "application/x-www-form-urlencoded";
				String CHARSET = "UTF-8";
				URL uri = null;
				DataOutputStream outStream = null;
				try {
					uri = new URL(actionUrl);
					HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(30 * 1000);
					conn.setDoInput(true);// 允许输入
					conn.setDoOutput(true);// 允许输出
					conn.setUseCaches(false); // 不使用Cache
					// Chunked streaming sends the body as it is written instead of buffering it to
					// compute a Content-Length, which an open-ended body would need.
					conn.setChunkedStreamingMode(1024); // 使用chunk传输上传数据
					conn.setRequestMethod("POST");

					conn.setRequestProperty("connection", "keep-alive");

					conn.setRequestProperty("Charset", CHARSET);

					conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
					outStream = new DataOutputStream(conn.getOutputStream());
					String fileHeader = "Content-Disposition: form-data; name=\"file\"; filename=\"androidTest\"" + LINEND;
					String typeHeader = "Content-Type: application/x-www-form-urlencoded;" + "chartset=" + CHARSET + LINEND;
					outStream.write((PREFFIX + BOUNDARY + LINEND + fileHeader + typeHeader + LINEND).getBytes());
					// The block is encoded once. It is plain ASCII, so its byte length equals its
					// character count.
					byte[] chunk = UPLOAD_STR.getBytes();

					// keep sending until start() flags the test as finished
					while (true) {
						if (isStop.get()) {
							break;
						}
						outStream.write(chunk);
						outStream.flush();
						// Bytes are counted only after write and flush return, so a block that
						// fails partway is not counted.
						mUploadBytes.addAndGet(chunk.length);
					}
					outStream.write(LINEND.getBytes());
					byte[] end_data = (PREFFIX + BOUNDARY + PREFFIX + LINEND).getBytes();

					outStream.write(end_data);
					outStream.flush();
					outStream.close();
				} catch (Exception e) {
					// an interrupted upload just ends this worker
				} finally {
					// The stream is closed here as well, for the case where an exception skipped
					// the normal close.
					if (outStream != null) {
						try {
							outStream.flush();
							outStream.close();
						} catch (Exception e) {
						}
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
	}

}
