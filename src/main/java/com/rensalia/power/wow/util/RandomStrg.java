package com.rensalia.power.wow.util;

import java.security.SecureRandom;

/**
 * Random string of a given length drawn from a character set written as ranges and single
 * characters, for example "1-9" or "a-zA-Z0-9".
 */
public class RandomStrg {
	private String charset = "a-zA-Z0-9";
	private String length = "8";
	private String random;
	private final SecureRandom secureRandom = new SecureRandom();

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getRandom() {
		return random;
	}

	public void generateRandomObject() throws Exception {
		StringBuilder chars = new StringBuilder();
		for (int i = 0; i < charset.length(); i++) {
			char c = charset.charAt(i);
			if (i + 2 < charset.length() && charset.charAt(i + 1) == '-') {
				char end = charset.charAt(i + 2);
				if (end < c) {
					throw new Exception("bad range in charset " + charset);
				}
				for (char x = c; x <= end; x++) {
					chars.append(x);
				}
				i += 2;
			} else {
				chars.append(c);
			}
		}
		int len = Integer.parseInt(length);
		if (chars.length() == 0 || len < 0) {
			throw new Exception("empty charset or bad length");
		}
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			sb.append(chars.charAt(secureRandom.nextInt(chars.length())));
		}
		random = sb.toString();
	}
}
