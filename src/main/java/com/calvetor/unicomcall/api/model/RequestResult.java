/*
 * Holds a server response as a status code, a message and a string-keyed map of values, where
 * String values pass through DES with the instance's seed while encode is on. String writes
 * through put and putAll are encoded and getString decodes them, so writer and reader need the
 * same seed and encode flag. The other typed getters cast the raw stored object and return null,
 * or a sentinel for floats, when the key is absent or the cast fails.
 */
package com.calvetor.unicomcall.api.model;

import com.calvetor.kyo.utils.DES;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestResult implements Serializable, IRequestResult {

	private static final long serialVersionUID = -7454082959828027429L;

	/**
	 * Marked transient, so it is not serialized with the result.
	 */
	public transient long cacheTime;

	private String msg;

	private int code;

	private HashMap<String, Object> map;

	private boolean encode;

	private String seed;

	public RequestResult() {
		// Starts at -1, which isCorrect treats as invalid until setCode is called.
		code = -1;
		map = new HashMap<String, Object>();
		encode = true;
		seed = "";
	}

	public RequestResult(boolean encode) {
		this();
		this.encode = encode;
	}

	/**
	 * mode becomes the code, and param goes through putAll, so only its Integer, Float and String
	 * entries are kept.
	 */
	public RequestResult(boolean encode, int mode, HashMap<String, Object> param) {
		this();
		this.encode = encode;
		setCode(mode);
		putAll(param);
	}

	public HashMap<String, Object> getMap() {
		return map;
	}

	@Override
	public int getCode() {
		return code;
	}

	public String decode(String value) {
		return DES.decode(value, seed);
	}

	@Override
	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 计算后端返回的数据是否有效.
	 * 
	 * @return 如果有效,返回<b>true</b>
	 */
	public boolean isCorrect() {
		// Valid codes are 1 to 2999: for example 200 is correct, while 0, the default -1 and 3000
		// are not.
		if (code > 0 && code < 3000)
			return true;
		return false;
	}

	/* --------------------数据的加解密处理---------------- */

	public String getString(String key) {
		String rStr = null;
		try {
			// Any exception, including one from DES.decode, is swallowed and leaves the result
			// null, the same as a missing key.
			if (key != null && map.containsKey(key)) {
				if (encode) {
					rStr = DES.decode(map.get(key).toString(), seed);
				} else {
					rStr = map.get(key).toString();
				}
			}
		} catch (Exception e) {
		}
		return rStr;
	}

	public Object getObj(String key) {
		Object obj = null;
		if (key != null) {
			try {
				if (map.containsKey(key)) {

					obj = map.get(key);
				}
			} catch (Exception e) {
			}
		}
		return obj;
	}

	public Integer getInt(String key) {
		Integer result = null;
		if (key != null)
			try {
				if (map.containsKey(key)) {
					result = (Integer) map.get(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}

	public Long getLong(String key) {

		Long result = null;
		if (key != null)
			try {
				if (map.containsKey(key)) {
					result = (Long) map.get(key);
				}
			} catch (Exception e) {
			}
		return result;
	}

	public Boolean getBoolean(String key) {

		Boolean result = null;
		if (key != null)
			try {
				if (map.containsKey(key)) {
					result = (Boolean) map.get(key);
				}
			} catch (Exception e) {
			}
		return result;

	}

	public float getFloat(String key) {
		// Absent keys give Float.MIN_VALUE, the smallest positive float, not zero or a negative
		// value.
		float result = Float.MIN_VALUE;
		if (key != null)
			try {
				if (map.containsKey(key)) {
					result = (Float) map.get(key);
				}
			} catch (Exception e) {
			}
		return result;
	}

	public void put(String key, String value) {
		if (key != null)
			try {
				// Only String values are encoded; the int and Boolean overloads store the value as
				// is.
				map.put(key, encode ? DES.encode(value, seed) : value);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void put(String key, int value) {
		if (key != null)
			try {
				map.put(key, value);
			} catch (Exception e) {
			}
	}

	public void put(String key, Boolean value) {
		if (key != null)
			try {
				map.put(key, value);
			} catch (Exception e) {
			}
	}

	public void putAll(Map<String, Object> mapValues) {
		try {
			if(mapValues == null) return;
			Set<String> keys = mapValues.keySet();

			for (String key : keys) {
				Object item = mapValues.get(key);
				// Integer and Float entries are stored as their decimal strings and never encoded;
				// entries of any other type are skipped silently.
				if (item instanceof Integer) {
					map.put(key, String.valueOf(item));
				} else if (item instanceof Float) {
					map.put(key, String.valueOf(item));
				} else if (item instanceof String) {
					map.put(key, encode ? DES.encode(String.valueOf(item), seed) : String.valueOf(item));
				}
			}

		} catch (Exception e) {
		}
	}

	public boolean isEncode() {
		return encode;
	}

	public void setEncode(boolean encode) {
		this.encode = encode;
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	public String getSeed() {
		return seed;
	}

	/**
	 * Changing the seed after encoded values were stored makes getString decode them with a
	 * different key.
	 */
	public void setSeed(String seed) {
		this.seed = seed;
	}

}
