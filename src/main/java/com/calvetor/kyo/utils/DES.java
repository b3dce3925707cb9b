package com.calvetor.kyo.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with a key made from the MD5 of the seed; text in Base64.
 */
public class DES {

	private static final String ALGORITHM = "DES";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private static Cipher cipher(int mode, String seed) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest((seed == null ? "" : seed).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(key)));
		return cipher;
	}

	/**
	 * @return the Base64 cipher text, or null when value is null
	 */
	public static String encode(String value, String seed) {
		if (value == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, seed).doFinal(value.getBytes("UTF-8"));
			return java.util.Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the plain text, or null when value is null or not text encoded with this seed
	 */
	public static String decode(String value, String seed) {
		if (value == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, seed).doFinal(java.util.Base64.getDecoder().decode(value));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
