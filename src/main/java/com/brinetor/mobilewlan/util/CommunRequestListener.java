package com.brinetor.mobilewlan.util;

import java.io.IOException;

/**
 * 异步请求回调接口
 * 
 */

public interface CommunRequestListener {
	/**
	 * 请求成功并返回内容
	 * 
	 * @param response
	 *            返回内容
	 */
	public void onComplete(int what, String response);

	/**
	 * 请求失败并抛出异常
	 * 
	 * @param e
	 *            Exception
	 */
	public void onError(int what, Exception e);

	/**
	 * 网络不正常导致请求失败
	 * 
	 * @param e
	 *            不正常原因
	 */
	public void onIOException(int what, IOException e);
}
