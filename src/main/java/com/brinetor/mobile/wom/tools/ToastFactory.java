/*
 * Hands out one Toast for the most recently used context: the same context (compared by reference)
 * reuses the Toast, and a different context replaces it.
 */
package com.brinetor.mobile.wom.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工厂类，同一context的多次提示是一个Toast实例
 */
public class ToastFactory {

	private static Context context = null;
	private static Toast toast = null;

	/**
	 * 获取Toast实例(谨慎调用此方法，除非几次提示之间没有间隔，否则就要根据具体情况调用 cancel()或show())
	 * @param context 上下文
	 * @param isSetText 是否重新设置Toast的内容
	 * @return Toast实例
	 */
	public static Toast getToast(Context context, String text, boolean isSetText) {
		// With isSetText false the text argument is ignored and the old text stays; a new context
		// always gets a new LENGTH_SHORT Toast with this text.
		if (ToastFactory.context == context) {
			if (isSetText) {
				toast.setText(text);
			}
		} else {
			ToastFactory.context = context;
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);// 实例化Toast
		}
		return toast;
	}
}
