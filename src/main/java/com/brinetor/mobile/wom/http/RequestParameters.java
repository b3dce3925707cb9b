package com.brinetor.mobile.wom.http;

import java.util.ArrayList;

/**
 * 请求参数，按加入顺序保存键值对；同名键再次加入时替换原值
 */
public class RequestParameters {

	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mValues = new ArrayList<String>();

	public RequestParameters() {
	}

	public void add(String key, String value) {
		int index = mKeys.indexOf(key);
		if (index >= 0) {
			mValues.set(index, value);
		} else {
			mKeys.add(key);
			mValues.add(value);
		}
	}

	public void add(String key, int value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, long value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, double value) {
		add(key, String.valueOf(value));
	}

	public int size() {
		return mKeys.size();
	}

	public String getKey(int location) {
		return mKeys.get(location);
	}

	public String getValue(String key) {
		int index = mKeys.indexOf(key);
		return index >= 0 ? mValues.get(index) : null;
	}

	public ArrayList<String> getKeys() {
		return new ArrayList<String>(mKeys);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mKeys.size(); i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(mKeys.get(i)).append("=").append(mValues.get(i));
		}
		return sb.toString();
	}
}
