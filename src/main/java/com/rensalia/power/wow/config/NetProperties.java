/*
 * Loads key-value settings once from a raw Android resource and serves them as strings or ints,
 * with defaults supplied by the caller. getInstance creates the single instance on its first call.
 * The constructor finds the resource by stripping the extension from
 * ServiceConfigs.CONFIG_FILE_NAME. The String constants are property keys to pass to the getters.
 */
package com.rensalia.power.wow.config;

import android.content.Context;
import android.util.Log;

import com.rensalia.power.wow.log.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 网络监控配置类 单例模式,配置文件存放在/res/raw下
 */
public class NetProperties {
	private static String TAG = "NetProperties";
	//http请求超时时间
    public static final String HTTP_TIMEOUT = "http.timeout";
    //ping超时时间
    public static final String DEFUALT_PING_TIMEOUT = "default.ping.timeout";
    //cms 注册ip
    public static final String CMS_REGISTER_IP = "cms.register.ip";
    //cms 注册端口(min)
    public static final String CMS_REGISTER_PORT_MIN = "cms.register.port.min";
    //cms 注册端口(max)
    public static final String CMS_REGISTER_PORT_MAX = "cms.register.port.max";
    //版本模式
    public static final String VERSION_MODEL = "version.model";
    //默认打开gps的的时间，单位秒
    public static final String DEFUALT_GPS_OPEN_DURATION = "default.gps.open.duration";
    // 后缀标签
    public static final String SUFFIX_TAG = "suffix.tag";
    //ping请求超时次数；
    public static final String PING_THROW_TIMES = "ping.throw.times";
    //是否打开开发者模式
    public static final String DEBUG_MODEL = "debug.model";
    //默认用户等级
    public static final String DEFAULT_USER_LEVEL = "default.user.level";
    
    /**
     * Stays null if construction failed, so each later getInstance call retries and may return
     * null.
     */
    private static NetProperties instance = null;
    private Properties props = null;

    private NetProperties(Context context) throws Exception {
        props = new Properties(); // 读取配置文件
        // For default_config.properties the last dot is at index 14, giving the resource name
        // default_config, since raw resources are looked up without their extension.
        int start = ServiceConfigs.CONFIG_FILE_NAME.lastIndexOf(".");
        String fileName = ServiceConfigs.CONFIG_FILE_NAME.substring(0, start);
        // 获取资源ID
        int id = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        // getIdentifier returns 0 when no such resource exists; the exception makes getInstance
        // log it and return null.
        if (0 == id) {
            throw new Exception("找不到res/raw/" + ServiceConfigs.CONFIG_FILE_NAME);
        }
        try {
            InputStream in = context.getResources().openRawResource(id);
            // If loading fails the error is only logged and props stays empty, so every getter
            // returns its default.
            props.load(in);
        } catch (IOException e) {
            MLog.e(TAG, e.toString(), e);
        }
    }

    /**
     * 从配置文件中获取指定的字符配置
     * @param property 字段
     * @param defval 默认值
     * @return
     */
    public String getStringProperty(String property, String defval) {
        return props.getProperty(property, defval);
    }
    
    /**
     * 从配置文件中获取指定的字符配置
     * @param property 字段
     * @return
     */
    public String getStringProperty(String property) {
        // Passes null as the default, so a missing key yields null.
        return this.getStringProperty(property, null);
    }

    /**
     * 从配置文件中获取指定的int配置
     * @param property 字段
     * @param defval 默认值
     * @return
     */
    public int getIntProperty(String property, int defval) {
        int re = defval;

        String str = props.getProperty(property, null);

        if (str != null) {
            try {
                // Surrounding whitespace is trimmed first: " 30 " gives 30, while "abc" fails to
                // parse and defval is kept.
                re = Integer.parseInt(str.trim());
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }

        return re;
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context is used only on
     * the call that constructs it.
     */
    public synchronized static NetProperties getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new NetProperties(context);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        return instance;
    }
}
