package com.brinetor.mobile.util.log;

/**
 * 旧包名下的日志工具，实现见 {@link com.brinetor.mobile.utils.MLog}
 */
public class MLog extends com.brinetor.mobile.utils.MLog {
}
