package com.brinetor.mobile.wom.net.util;

/**
 * 旧接口使用的请求参数，实现见 {@link com.brinetor.mobile.wom.http.RequestParameters}
 */
public class RequestParameters extends com.brinetor.mobile.wom.http.RequestParameters {
}
