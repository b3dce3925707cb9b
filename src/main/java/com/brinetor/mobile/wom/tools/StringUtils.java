package com.brinetor.mobile.wom.tools;

/**
 * 旧包名下的字符串工具，实现见 {@link com.brinetor.mobile.utils.StringUtils}
 */
public class StringUtils extends com.brinetor.mobile.utils.StringUtils {
}
