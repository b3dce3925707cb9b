/*
 * Keeps string and int settings in a Properties object that is mirrored to a text file in a
 * mobileservice folder on external storage. Every static accessor goes through getInstance. That
 * method builds the single instance on first use and rebuilds it when the file's modification time
 * changes, loading the file again over the existing properties. Each setter changes the properties
 * in memory and then rewrites the whole file.
 */
package com.rensalia.power.wow.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 数据配置文件管理
 *
 */
public class DataProperties {

    private final static String TAG = "DataProperties";
    // 配置文件名称和路径
    private final static String fileName = "data_file.txt";
    // 路径：/sdcard/mobileservice
    private final static String pathName = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "mobileservice" + File.separator;

    /**
     * A reload reuses this same object, so keys removed from the file stay until the process ends.
     */
    private Properties props = null;

    private static DataProperties instance = null;

    /**
     * Starts at 0, and the first load does not set it. A later getInstance call can therefore see
     * a different timestamp and load the file one more time.
     */
    private static long lastModifiedTime = 0;

    /**
     * Uses the given properties, or a new empty set if none are given. Only when external storage
     * is mounted does it create the folder if needed and merge the file's entries in. Read errors
     * are logged and not thrown.
     */
    private DataProperties(Properties props) {
        if (props == null) {
            this.props = new Properties();
        } else {
            this.props = props;
        }

        boolean enableSdCard = true;

        // loadData
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "SD card is not avaiable/writeable right now.");
        } else {
            if (enableSdCard) {
                InputStream stream = null;
                try {
                    // 尽可能新建目录和文件
                    File file = new File(pathName + fileName);
                    File path = new File(pathName);
                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    // A missing file is not an error; the properties keep their current values.
                    if (file.exists()) {
                        stream = new FileInputStream(file);
                        this.props.load(stream);
                    }
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.toString());
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e2) {
                            Log.e(TAG, e2.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据name得到preference中对应的值
     *
     * @param name 属性的名字
     * @param def  默认值
     * @return String 值
     */
    public static String getStringProperty(final String name, final String def) {
        // Returns def when the key is absent.
        return getInstance().getProps().getProperty(name, def);
    }

    /**
     * 根据name得到preference中对应的值
     *
     * @param name 属性的名字
     * @param def  默认值
     * @return integer 值
     */
    public static int getIntProperty(final String name, int def) {
        // Returns def when the key is missing or its trimmed value is not an int. For example, "
        // 42 " gives 42, while "abc" logs the error and gives def.
        int re = def;
        String str = getInstance().getProps().getProperty(name, null);
        if (str != null) {
            // 数据转换异常
            try {
                re = Integer.parseInt(str.trim());
            } catch (Exception ex) {
                Log.e(TAG, ex.toString(), ex);
            }
        }
        return re;
    }

    /**
     * 设置要保存的value值
     *
     * @param name  属性的名字
     * @param value 值
     */
    public static void setProperty(final String name, final int value) {
        Properties props = getInstance().getProps();
        props.setProperty(name, Integer.toString(value));
        // Writes every property to the file, not only this key.
        saveData(props);
    }

    /**
     * @param name  属性的名字
     * @param value name 值
     */
    public static void setProperty(final String name, final String value) {
        Properties props = getInstance().getProps();
        props.setProperty(name, value);
        saveData(props);
    }

    /**
     * 判断props里是否包含:key
     */
    public static boolean containsKey(final String key) {
        Properties props = getInstance().getProps();
        return props.containsKey(key);
    }

    private Properties getProps() {
        return props;
    }

    /**
     * Overwrites the file, since append is false. It then saves the file's new modification time
     * so the next isFileModified call does not treat this write as an outside change. Errors are
     * logged and not passed to the caller.
     */
    private static void saveData(Properties props_) {
        File file = new File(pathName + fileName);
        File path = new File(pathName);

        // 尽可能创建目录和文件
        if (!path.exists()) {
            path.mkdirs();
        }

        // 保存配置文件
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file, false);
            props_.store(stream, null);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    Log.e(TAG, e2.toString());
                }
            }
        }

        // 最后一次修改配置文件时间
        lastModifiedTime = file.lastModified();
    }

    /**
     * Synchronized so that only one thread creates or rebuilds the instance at a time.
     */
    private synchronized static DataProperties getInstance() {
        if (instance == null) {
            instance = new DataProperties(null);
        } else {
            if (isFileModified()) {
                instance = new DataProperties(instance.getProps());
            }
        }
        return instance;
    }

    /**
     * Reports a change only when MobileUtil.isSdcardEnable is true, the file exists and its
     * timestamp differs from the stored one. It updates the stored time at once, so each change
     * causes one reload.
     */
    private static boolean isFileModified() {
        boolean ret = false;
        if (MobileUtil.isSdcardEnable()) {
            File file = new File(pathName + fileName);
            if (file.exists()) {
                long t = file.lastModified();
                if (t != lastModifiedTime) {
                    lastModifiedTime = t;
                    ret = true;
                }
            }
        }
        return ret;
    }
}
