package com.calvetor.kyo.utils;

import android.content.Context;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a key bound to the app's package; text in Base64. Used for the
 * secret values of the preference store.
 */
public class AES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private final SecretKeySpec key;

	public AES(Context context) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest((context.getPackageName() + ".unicomcall").getBytes("UTF-8"));
			key = new SecretKeySpec(k, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String value) throws Exception {
		if (value == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes("UTF-8")));
	}

	public String decrypt(String value) throws Exception {
		if (value == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value)), "UTF-8");
	}
}
