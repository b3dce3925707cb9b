package com.lorvotec.collect.net;

import com.lorvotec.collect.task.AsyncTask;

/**
 * A test engine run as a task. It reports through publishProgress(code, value): 1001 start,
 * 1002 error, 1003 result, 1005 end, 1006 one measured value; the codes reach the callback on the
 * main thread.
 */
public abstract class AbstractHandler<T> extends AsyncTask<Object, Object, Object> {

	private AbstractHandlerCallBack<T> mCallBack;

	public AbstractHandler(AbstractHandlerCallBack<T> callBack) {
		mCallBack = callBack;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object... values) {
		if (mCallBack == null || values == null || values.length == 0) {
			return;
		}
		switch ((Integer) values[0]) {
		case 1001:
			mCallBack.onStart();
			break;
		case 1002:
			mCallBack.onFailure((Exception) values[1]);
			break;
		case 1003:
			mCallBack.onSuccess((T) values[1]);
			break;
		case 1005:
			mCallBack.onEnd();
			break;
		case 1006:
			mCallBack.onLoad(((Number) values[1]).longValue());
			break;
		}
	}
}
