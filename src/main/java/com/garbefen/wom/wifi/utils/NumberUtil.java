package com.garbefen.wom.wifi.utils;

import android.content.Context;
import android.widget.Toast;

import com.calvetor.kyo.utils.ContactsUtils;
import com.garbefen.wom.wifi.common.call.BlackList;

/**
 * Phone number checks and display form.
 */
public class NumberUtil {

	/**
	 * A number and its display form ("138 0000 0000" for a mobile number).
	 */
	public static class MNumber {
		private String number;
		private String formatNumber;

		public MNumber(String number, String formatNumber) {
			this.number = number;
			this.formatNumber = formatNumber;
		}

		public String getNumber() {
			return number;
		}

		public String getFormatNumber() {
			return formatNumber;
		}
	}

	public static boolean isCellPhone(String number) {
		return ContactsUtils.isMobile(number);
	}

	/**
	 * 号段判断：号码能否拨打WiFi电话，不能时提示
	 */
	public static boolean isCallWifiNumber(Context context, String number) {
		if (number == null || !BlackList.isAllowWifi(number)) {
			Toast.makeText(context, "该号码不支持WiFi电话呼叫", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 号码类型：手机、固话或其他
	 */
	public static String isphoneType(String number) {
		if (number == null) {
			return "";
		}
		String n = ContactsUtils.removePhonePrefix(number);
		if (ContactsUtils.isMobile(n)) {
			return "手机";
		} else if (ContactsUtils.isTelephone(n)) {
			return "固话";
		}
		return "其他";
	}

	public static MNumber formatNumber(String number) {
		String n = number.replaceAll("[\\s-]", "");
		String format = n;
		if (ContactsUtils.isMobile(n) && n.length() == 11) {
			format = n.substring(0, 3) + " " + n.substring(3, 7) + " " + n.substring(7);
		}
		return new MNumber(n, format);
	}
}
