package com.lorvotec.collect.net;

/**
 * Callbacks of the test engines; each caller overrides the ones it reads.
 */
public abstract class AbstractHandlerCallBack<T> {

	public void onStart() {
	}

	public void onLoad(double value) {
	}

	public void onLoad(long value) {
	}

	public void onLoad(long value, String operator, String address) {
	}

	public void onSuccess(T result) {
	}

	public void onFailure(Exception e) {
	}

	/** After the result, when the engine has finished. */
	public void onEnd() {
	}
}
