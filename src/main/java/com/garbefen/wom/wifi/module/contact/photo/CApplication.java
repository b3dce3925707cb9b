/*
 * Keeps the running Application object in a static field so other code can reach it without a
 * Context, and holds two static path strings that start empty. It also reports whether external
 * storage is mounted and can compute the total size of the internal data partition.
 */
package com.garbefen.wom.wifi.module.contact.photo;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class CApplication extends Application {
    /**
     * 拍照文件保存地址
     */
    public static String photographpath = "";
    /**
     * Null until onCreate runs, so getInstance returns null if it is called earlier.
     */
    public static CApplication instance;
    /**
     * 图片压缩保存地址
     */
    public static String sheariamgepath = "";

    public static CApplication getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 判断外部SD卡的状态
     */
    public boolean existSDcard() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, which is a different string, so it
        // yields false here.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings({ "deprecation", "unused" })
    private long getDataDirectorySize() {
        File dataDirectory = Environment.getDataDirectory();
        if (dataDirectory == null) {
            return 0;
        }
        String dataDirPath = dataDirectory.getPath();
        StatFs dataDirStatFs = new StatFs(dataDirPath);
        // Total bytes are block size times block count, for example 4096 × 1000 = 4,096,000.
        return dataDirStatFs.getBlockSize() * dataDirStatFs.getBlockCount();
    }

}
