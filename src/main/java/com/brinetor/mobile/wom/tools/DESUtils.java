package com.brinetor.mobile.wom.tools;

/**
 * 旧接口使用的DES工具，实现见 {@link com.brinetor.mobile.wom.http.DESUtils}
 */
public class DESUtils extends com.brinetor.mobile.wom.http.DESUtils {

	public DESUtils(String strKey) {
		super(strKey);
	}
}
