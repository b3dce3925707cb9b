/*
 * Shows short text toasts through one shared Toast that is reused for every message and hidden by
 * a Handler timer. Each show overload funnels into toast, which skips empty messages, updates the
 * existing toast's text and restarts the cancel timer.
 */
package com.brinetor.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public abstract class MyToast {

	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;

	private static Toast toast;
	
	/**
	 * Created with the static fields, so it posts to the Looper of the thread that first loads
	 * this class.
	 */
	private static Handler handler = new Handler();
	
	private static Runnable run = new Runnable() {
		
		@Override
		public void run() {
			toast.cancel();
		}
	};
	
	private static void toast(Context ctx, CharSequence msg, int duration) {
		
		if (msg==null || StringUtils.isEmpty(""+msg)) {
			return;
		}
		// Removing the pending cancel before posting a new one keeps each message up for its full
		// time: 2000 ms, or 3000 ms for LENGTH_LONG.
		handler.removeCallbacks(run);
		int i=2000;
		switch(duration){
		case LENGTH_LONG:
			i=3000;
			break;
		default:
			i=2000;
			break;
		}
		// Once created, the toast keeps the Context of the first call.
		if (toast != null) {
			toast.setText(msg);
		} else {
			toast = Toast.makeText(ctx, msg,i);
		}
		handler.postDelayed(run, i);
		toast.show();
	}

	/**
	 * 显示指定时长的toast信息
	 * 
	 * @param ctx
	 * @param msg
	 * @param duration
	 * @throws NullPointerException
	 */
	public static void show(Context ctx, CharSequence msg, int duration)
			throws NullPointerException {
		if (ctx == null) {
			MLog.e("MyToast", "The ctx is null!");
			return;
		}

			toast(ctx, msg, duration);
		

	}
	
	/**
	 * 显示指定时长的toast信息
	 * 
	 * @param ctx
	 * @param resId
	 * @param duration
	 */
	public static void show(Context ctx,int resId, int duration) {
		if (ctx == null) {
			MLog.e("MyToast", "The ctx is null!");
		}
		
		toast(ctx, ctx.getResources().getString(resId), duration);
	}


	/**
	 * 显示指定时长的toast信息
	 * 
	 * @param ctx
	 * @param msg
	 *            默认显示短时间
	 */
	public static void show(Context ctx, CharSequence msg) {
		if (ctx == null) {
			MLog.e("MyToast", "The ctx is null!");
		}

		toast(ctx, msg, 0);
	}

	/**
	 * 显示指定时长的toast信息
	 * 
	 * @param ctx
	 * @param msgId
	 */
	public static void show(Context ctx, int msgId) {
		toast(ctx, ctx.getResources().getString(msgId), 0);
	}
}
