package com.brinetor.mobile.wom.tools;

/**
 * 旧包名下的系统信息工具，实现见 {@link com.brinetor.mobile.utils.GetSystemInfo}
 */
public class GetSystemInfo extends com.brinetor.mobile.utils.GetSystemInfo {
}
