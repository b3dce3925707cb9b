package com.brinetor.mobile.utils;

/**
 * 哈希算法
 */
public class HashAlgorithms {

	/**
	 * 改进的32位FNV算法(FNV-1a加混合)
	 */
	public static int FNVHash1(String data) {
		final int p = 16777619;
		int hash = (int) 2166136261L;
		for (int i = 0; i < data.length(); i++) {
			hash = (hash ^ data.charAt(i)) * p;
		}
		hash += hash << 13;
		hash ^= hash >> 7;
		hash += hash << 3;
		hash ^= hash >> 17;
		hash += hash << 5;
		return hash;
	}
}
