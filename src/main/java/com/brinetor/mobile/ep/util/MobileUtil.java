package com.brinetor.mobile.ep.util;

/**
 * 测速页面用的工具：沿用 com.rensalia.power.wow.util.MobileUtil，并按网络类型号给出名称
 */
public class MobileUtil extends com.rensalia.power.wow.util.MobileUtil {

    public static String getNetworkTypeName(int type) {
        return getNetworkType(type);
    }
}
