package com.brinetor.mobile.wom.hb;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * 待上报的WLAN登录记录(每条以";"结尾)，追加保存在私有文件中，上报成功后清除
 */
public class WlanFileStorage extends FileStorage {
    private static final String TAG = WlanFileStorage.class.getSimpleName();
    private static final String FILE_NAME = "wlan_log.txt";

    public WlanFileStorage(Context ctx) {
        super(ctx);
    }

    public void setWlanStr(String wlanStr) {
        try {
            write(FILE_NAME, wlanStr.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    public String getWlanStr() {
        try {
            byte[] bs = read(FILE_NAME);
            return bs == null ? "" : new String(bs, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            return "";
        }
    }

    public void clear() {
        delete(FILE_NAME);
    }
}
