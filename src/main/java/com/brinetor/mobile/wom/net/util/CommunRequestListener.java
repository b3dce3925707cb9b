/*
 * Receives the end of a request together with the caller's code, so one listener can serve several
 * requests and tell them apart.
 */
package com.brinetor.mobile.wom.net.util;

import java.io.IOException;

/**
 * 请求监听器
 */
public interface CommunRequestListener {

	public void onComplete(int code, String response);

	public void onIOException(int code, IOException e);

	public void onError(int code, Exception e);

}
