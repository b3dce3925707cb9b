package com.brinetor.mobile.wom.http;

import android.util.Base64;
import android.util.Log;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密：DES/ECB/PKCS5Padding，密钥取key的前8个字节；
 * 密文为URL安全的Base64文本(不换行、不补=)，可直接放进URL和表单
 */
public class DESUtils {

	private static final String TAG = "DESUtils";
	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";
	private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	private Key key;

	public DESUtils(String strKey) {
		try {
			DESKeySpec spec = new DESKeySpec(strKey.getBytes("UTF-8"));
			key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		} catch (Exception e) {
			throw new IllegalArgumentException("bad DES key", e);
		}
	}

	/**
	 * 加密字符串
	 */
	public String encryptStr(String strMing) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] byteMi = cipher.doFinal(strMing.getBytes("UTF-8"));
			return Base64.encodeToString(byteMi, BASE64_FLAGS);
		} catch (Exception e) {
			Log.e(TAG, "encryptStr error", e);
			return "";
		}
	}

	/**
	 * 解密encryptStr得到的字符串
	 */
	public String decryptStr(String strMi) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] byteMing = cipher.doFinal(Base64.decode(strMi, BASE64_FLAGS));
			return new String(byteMing, "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "decryptStr error", e);
			return "";
		}
	}
}
