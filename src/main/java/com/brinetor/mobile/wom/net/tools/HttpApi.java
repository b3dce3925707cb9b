/*
 * Interface for fetching a server response as a string from an address and optional form
 * parameters.
 */
package com.brinetor.mobile.wom.net.tools;

import java.util.List;

import org.apache.http.NameValuePair;

public interface HttpApi {
    /**
     * 从服务器中获取字符串
     *
     * @param url   地址
     * @param nameValuePairs   传递多个参数，可以没有传递参数
     * @return  返回字符串
     */
    String getStringFromServer(String url, List<NameValuePair> nameValuePairs);
}
