/*
 * Measures download throughput by keeping several HTTP GET requests running and sampling a shared
 * byte counter once per second. doInBackground checks the address and starts threadCount worker
 * chains through requestUrl. Each chain opens a new connection after every request until isStop is
 * set, and readHttpResponse adds the bytes it reads to mDownloadLength and updates the
 * response-time statistics. After the sampling window the flag stops the workers, and the success
 * ratio and the minimum, maximum and average response times are put into a JSON object that is
 * sent through publishProgress.
 */
package com.lorvotec.collect.net;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.task.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class HttpDownloadHandler extends AbstractHandler<JSONObject> {

	private HttpConfig mHttpConfig = new HttpConfig();
	private AtomicLong mDownloadLength = new AtomicLong(0);
	private AtomicBoolean isStop = new AtomicBoolean(false);
	private AtomicLong mMaxRequestTime = new AtomicLong(0);
	private AtomicLong mMinRequestTime = new AtomicLong(0);
	private AtomicLong mSumRequestTime = new AtomicLong(0);
	private AtomicInteger mThreadCount = new AtomicInteger(0);
	private AtomicInteger mSuccessRequestCount = new AtomicInteger(0);

	@SuppressLint("UseSparseArrays")
	public final static int DOWNLOAD_START = 0;
	public final static int DOWNLOAD_FALUE = 1;
	public final static int DOWNLOAD_SUCCESS = 2;

	public static interface OnConnectionCallBack {
		void onConnection(long length);
	}

	public HttpDownloadHandler(AbstractHandlerCallBack<JSONObject> callBack) {
		super(callBack);
	}

	public HttpDownloadHandler(HttpConfig config, AbstractHandlerCallBack<JSONObject> callBack) {
		super(callBack);
		this.mHttpConfig = config;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Progress codes go out in a fixed order: 1001 at start, 1006 with each reported second,
		// 1002 with the exception on failure, then 1003 with the JSON result even after a failure,
		// and 1005 after a 1.5 s pause.
		publishProgress(1001);

		MLog.d("开始下载测试");
		isStop.set(false);
		mSuccessRequestCount.set(0);
		JSONObject mJsonObjct = new JSONObject();
		MLog.d("配置:" + mHttpConfig.toString());
		try {
			URL mUrl = checkURL(mHttpConfig.address);

			for (int i = 0; i < mHttpConfig.threadCount; i++) {
				requestUrl(mUrl);
			}

			isStop.set(false);
			// The counter is zeroed only after the workers start, so bytes they read before this
			// point are dropped from the first sample.
			mDownloadLength.set(0);
			long mOldLength = mDownloadLength.get();
			long mCurrentLength = 0;
			long mOffsetLength = 0;
			for (int i = 0; i < mHttpConfig.time; i++) {
				SystemClock.sleep(1 * 1000);
				mCurrentLength = mDownloadLength.get();
				mOffsetLength = mCurrentLength - mOldLength;
				mOldLength = mCurrentLength;
				// The one-second byte delta becomes kilobits, for example 262144 bytes gives
				// 8*262144/1024 = 2048 kbps.
				mOffsetLength = (8 * mOffsetLength) / 1024;
				// The first delayTime seconds are sampled but not reported, so the defaults of 15
				// and 3 give 12 readings.
				if (i >= mHttpConfig.delayTime) {
					MLog.d("下载速度:" + mOffsetLength + "kbps");
					publishProgress(1006, mOffsetLength);
				}
			}

			isStop.set(true);

			// mThreadCount grows on every attempt, including retries, so 18 successes out of 20
			// attempts gives hpr 90.0.
			mJsonObjct.put("hpr", mSuccessRequestCount.get() == 0 ? 0 : ((float) mSuccessRequestCount.get() / mThreadCount.get()) * 100);
			mJsonObjct.put("hxt", mMaxRequestTime.get());
			mJsonObjct.put("hit", mMinRequestTime.get());
			// The average time over successful requests is truncated to an int.
			mJsonObjct.put("hat", (int) (mSuccessRequestCount.get() == 0 ? 0 : mSumRequestTime.get() / mSuccessRequestCount.get()));

		} catch (Exception e) {
			MLog.e("下载失败", e);
			isStop.set(true);
			publishProgress(1002, e);
		}
		publishProgress(1003, mJsonObjct);
		SystemClock.sleep(1500);
		publishProgress(1005);
		return null;
	}

	/**
	 * Each call runs one background task whose finally block calls requestUrl again. Failed
	 * requests are therefore retried at once, and each chain ends only when isStop is seen.
	 */
	private void requestUrl(final URL url) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				mThreadCount.incrementAndGet();
				try {
					long mTime = System.currentTimeMillis();
					URLConnection urlConnect = url.openConnection();
					urlConnect.setUseCaches(false);
					urlConnect.setDoInput(true);
					urlConnect.setDoOutput(false);

					urlConnect.setReadTimeout(mHttpConfig.readTimeOut);
					urlConnect.setConnectTimeout(mHttpConfig.connTimeOut);
					urlConnect.setRequestProperty("Accept-Encoding", "identity"); // 防止gzip压缩

					// Once the test has stopped, the connection is still opened but its body is
					// not read.
					if (!isStop.get()) {
						readHttpResponse(urlConnect, mTime);
					}
				} catch (Exception e) {
					// a failed request is simply retried below
				} finally {
					if (!isStop.get()) {
						requestUrl(url);
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
	}

	/**
	 * Only http and https pass, in any letter case. A badly formed address fails earlier, in the
	 * URL constructor.
	 */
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

	private void readHttpResponse(URLConnection urlConn, long time) throws IOException {
		byte[] buffer = new byte[1024 * 256];
		InputStream mInputStream = urlConn.getInputStream();
		// The time covers opening the connection through getInputStream returning, so it includes
		// connecting and receiving the response headers.
		long mOffsetTime = System.currentTimeMillis() - time;
		BufferedInputStream mBuffInputStream = new BufferedInputStream(mInputStream, 1024 * 256);
		mSumRequestTime.addAndGet(mOffsetTime);
		mSuccessRequestCount.incrementAndGet();
		// Zero serves as the "unset" marker for min and max, so a zero duration is counted in the
		// sum but skipped here.
		if (mOffsetTime != 0) {
			if (mMinRequestTime.get() == 0) {
				mMinRequestTime.set(mOffsetTime);
			}
			if (mMaxRequestTime.get() == 0) {
				mMaxRequestTime.set(mOffsetTime);
			}

			if (mMinRequestTime.get() > mOffsetTime) {
				mMinRequestTime.set(mOffsetTime);
			}

			if (mMaxRequestTime.get() < mOffsetTime) {
				mMaxRequestTime.set(mOffsetTime);
			}
		}

		int read = 0;
		// The loop ends at end of stream or once isStop is set. The block read when the flag flips
		// is not counted.
		while ((read = mBuffInputStream.read(buffer)) != -1) {
			if (isStop.get()) {
				break;
			}
			mDownloadLength.addAndGet(read);
		}

		if (mInputStream != null) {
			try {
				mInputStream.close();
			} catch (Exception e2) {

			}
		}
	}

	/**
	 * time and delayTime are whole seconds of the sampling loop, and the two timeouts are in
	 * milliseconds.
	 */
	public static class HttpConfig {
		public String address = "http://172.31.0.43:10055/httpDownLoad/httpDown";
		public int time = 15;
		public int delayTime = 3;
		public int threadCount = 2;
		public int connTimeOut = 10 * 1000;
		public int readTimeOut = 10 * 1000;

		@Override
		public String toString() {
			return "HttpConfig [address=" + address + ", time=" + time + ", delayTime=" + delayTime + ", threadCount=" + threadCount + ", connTimeOut=" + connTimeOut
					+ ", readTimeOut=" + readTimeOut + "]";
		}

	}
}
