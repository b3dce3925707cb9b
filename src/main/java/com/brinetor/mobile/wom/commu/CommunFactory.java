/*
 * Builds the request parameters sent to the server: each bean's own parameters, or an empty set,
 * plus a fixed block of device fields. The bean overload only extracts the bean's parameters and
 * delegates to the RequestParameters overload. That overload adds inv, mac, did, nw and se to the
 * same object and returns it.
 */
package com.brinetor.mobile.wom.commu;

import android.content.Context;
import android.util.Log;

import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.GetSystemInfo;

public class CommunFactory {

    public static RequestParameters getRequestMessage(Context context, RequestMessageInterface object) {
        RequestParameters params;
        if (object != null) {
            params = object.getRequestParameters();
        } else {
            params = new RequestParameters();
        }
        return getRequestMessage(context, params);
    }

    public static RequestParameters getRequestMessage(Context context, RequestParameters object) {
        RequestParameters params;
        if (object != null) {
            params = object;
        } else {
            params = new RequestParameters();
        }
        String mac = GetSystemInfo.getLocalMacAddress(context);
        String did = GetSystemInfo.getImei(context);
        int netWork = GetSystemInfo.getNetWorkType(context);// 网络类型
        String se = GetSystemInfo.getmnc(context);
        // Recodes GetSystemInfo's network type for the server: 0 stays 0, 2 (wifi) becomes 1, 3
        // becomes 2 and 4 becomes 3, while 1 or any other value becomes -1.
        int nw = 0;
        if (netWork == 0) {// 0，不可用
            nw = 0;
        } else if (netWork == 1) {// 不明
            nw = -1;
        } else if (netWork == 2) {// wifi
            nw = 1;
        } else if (netWork == 3) {// 2g
            nw = 2;
        } else if (netWork == 4) {// 3g
            nw = 3;
        } else {// 不明
            nw = -1;
        }
        Log.d("port", "必传未加密数据 mac: " + mac + " did: " + did + " nw: "
                + nw + " se: " + se);
        params.add("inv", "7");
        params.add("mac", mac);
        params.add("did", did);
        params.add("nw", nw + "");
        params.add("se", se);
        return params;
    }
}
