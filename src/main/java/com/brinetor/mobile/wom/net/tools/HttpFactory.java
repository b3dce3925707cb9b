/*
 * Hands callers the shared HttpClientUtils instance through the HttpApi interface.
 */
package com.brinetor.mobile.wom.net.tools;

public class HttpFactory {
    private static final int HTTP_CONFIG = 1;

    public static HttpApi getHttp() {
        return HttpClientUtils.get();
    }

}
