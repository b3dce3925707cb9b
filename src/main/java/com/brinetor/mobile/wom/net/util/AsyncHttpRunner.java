/*
 * Runs an HTTP request off the calling thread and reports how it ended through a
 * CommunRequestListener, tagged with a code the caller picks. Each task passes the url and
 * parameters to HttpManager.getStringFromServer. The response string goes to onComplete, an
 * IOException goes to onIOException and any other Exception goes to onError. The overloads either
 * submit the task to a given ExecutorService or start a new Thread. In both cases the listener
 * runs on that worker thread, not on the caller's thread.
 */
package com.brinetor.mobile.wom.net.util;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * 用于处理异步处理请求与返回。 使用时可同时使用多个处理请求返回的监听器
 * 
 * 
 */
public class AsyncHttpRunner {
	/**
	 * 使用线程池处理请求与返回
	 * 
	 * @param executorService
	 *            请求队列
	 * @param url
	 *            路径
	 * @param params
	 *            请求参数
	 * @param listener
	 *            请求监听器
	 * @param code
	 *            请求标识
	 * @param enCrypt
	 *            是否加密
	 * @param isRetry
	 *            是否使用重试方式请求
	 */
	public static void request(ExecutorService executorService, final String url, final RequestParameters params,
			final CommunRequestListener listener, final int code, final boolean enCrypt, final boolean isRetry) {
		// Every parameter is captured as a final local, so the task needs no other state and many
		// requests can run at once on the same executor.
		Runnable runable = new Runnable() {
			public void run() {
				try {
					String response = HttpManager.getStringFromServer(url, params, enCrypt, isRetry);
					listener.onComplete(code, response);
				} catch (IOException e) {
					listener.onIOException(code, e);
				} catch (Exception e) {
					listener.onError(code, e);
				}
			}
		};

		// The task is queued, not run here. This method returns at once, before any callback.
		executorService.execute(runable);
	}

	public static void request(ExecutorService executorService, final String url, final RequestParameters params,
			final CommunRequestListener listener, final int code) {
		// Short form with encryption off and retry off.
		request(executorService, url, params, listener, code, false, false);
	}
	
	public static void request(ExecutorService executorService, final String url, final RequestParameters params,
			final CommunRequestListener listener, final int code,boolean isRetry) {
		// Short form with encryption off; the caller chooses whether to retry.
		request(executorService, url, params, listener, code, false,isRetry);
	}

	/**
	 * 直接使用线程处理
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 * @param code
	 */
	public static void request(final String url, final RequestParameters params, final CommunRequestListener listener,
			final int code) {

		// Makes one unpooled thread per call, always with encryption off and retry off. Many calls
		// at once mean many threads.
		new Thread() {
			public void run() {
				try {
					String response = HttpManager.getStringFromServer(url, params, false, false);
					listener.onComplete(code, response);
				} catch (IOException e) {
					listener.onIOException(code, e);
				} catch (Exception e) {
					listener.onError(code, e);
				}
			}
		}.start();

	}

}
