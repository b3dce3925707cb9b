package com.rensalia.power.wow.log;

/**
 * 测速服务的日志工具，实现见 {@link com.brinetor.mobile.utils.MLog}
 */
public class MLog extends com.brinetor.mobile.utils.MLog {

	/**
	 * 带TAG写入SD卡日志
	 */
	public static void writeFileToSD2(String tag, String msg) {
		writeFileToSD(tag + ": " + msg);
	}
}
