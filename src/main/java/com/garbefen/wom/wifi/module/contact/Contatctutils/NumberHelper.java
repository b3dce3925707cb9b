package com.garbefen.wom.wifi.module.contact.Contatctutils;

/**
 * Number clean-up for matching.
 */
public class NumberHelper {

	/**
	 * The number without spaces, dashes, brackets and a leading +86 / 0086 / 86 on 13-digit
	 * mobile numbers, e.g. "+86 138-0000-0000" gives "13800000000".
	 */
	public static String formatPhoneNumber(String number) {
		if (number == null) {
			return null;
		}
		String n = number.replaceAll("[\\s\\-()]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		} else if (n.startsWith("0086")) {
			n = n.substring(4);
		} else if (n.startsWith("86") && n.length() == 13) {
			n = n.substring(2);
		}
		return n;
	}
}
