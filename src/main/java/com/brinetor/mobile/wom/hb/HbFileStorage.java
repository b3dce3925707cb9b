package com.brinetor.mobile.wom.hb;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * 待上报的菜单心跳串，追加保存在私有文件中，上报成功后清除
 */
public class HbFileStorage extends FileStorage {
    private static final String TAG = HbFileStorage.class.getSimpleName();
    private static final String FILE_NAME = "hb_log.txt";

    public HbFileStorage(Context ctx) {
        super(ctx);
    }

    /**
     * 追加一段心跳串，与已有内容用"|"隔开
     */
    public void setHb(String hb) {
        if (hb == null || hb.length() == 0) {
            return;
        }
        try {
            String old = getHb();
            write(FILE_NAME, (old.length() == 0 ? hb : "|" + hb).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    public String getHb() {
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
