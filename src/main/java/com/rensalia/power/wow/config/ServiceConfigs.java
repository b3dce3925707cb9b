/*
 * Holds compile-time settings: file paths, debug switches, broadcast and service names, module
 * codes and handler message codes. A few values are property key names rather than settings
 * themselves.
 */
package com.rensalia.power.wow.config;

/**
 * 配置类
 */
public class ServiceConfigs {

    /**
     * NetProperties drops everything from the last dot of this name to find the raw resource, so
     * the name must keep an extension.
     */
    public static final String CONFIG_FILE_NAME = "default_config.properties";

    public static final String pathName = "/mnt/sdcard/mobileservice/";

    /**
     * This is a key name to look up, not a switch value.
     */
    public static final String ENABLE_AUTO_TEST = "enable.auto.test";

    public static final String VERSION = "4.1.0";

    /**
     * Resolves to /mnt/sdcard/mobileservice/ftp/, since pathName already ends with a slash.
     */
    public static final String ftpPath = pathName + "ftp/";

    public static final String DB_FILE_PATH = "wow/db";
    
    //开发者模式
    public static final boolean DEBUG = false;

     //log开关
    public static final boolean DEBUG_LOG = true;

    /**
     * These switches are compile-time constants, so code guarded by them is fixed at build time
     * and cannot be toggled at run time.
     */
    public static final boolean DEBUG_SHOW = false;

    public static final boolean DEBUG_SERVICE = false;

    public static final boolean DEBUG_HEART = false;

    public static final String DEBUG_VERSION = "002";
    //广播ACTION
    public static final String BROADCAST_REGISTER = "com.rensalia.power.mobileservice.register";
    //心跳服务
    public static final String HEART_SERVICE = "com.rensalia.power.wow.service.impl.HeartService";
    //加密
    public static final String KEY = "YOUR_KEY_HERE";
    //cms默认端口
    public static final int CMS_FTP_PORT = 21;
    
    /**
     * 客户端采集流量模块
     */
    public static final int MODULE_FLOW_COLLECT = 4;

    /**
     * iphone终端模块
     */
    public static final int MODULE_IPHONE_EP = 1;

    /**
     * Android终端模块
     */
    public static final int MODULE_ANDRIOD_EP = 2;

    /**
     * 操作CMS模块
     */
    public static final int MODULE_CMS = 5;

    /**
     * WebUI模块
     */
    public static final int MODULE_WEBUI = 3;

    /**
     * 系统模块 定时任务
     */
    public static final int MODULE_SYSTEM = 0;
    
    /**
     * 插入测试数据
     */
    public static final int MODULE_COLLECT_DATA = 100;
    
    /**
     * The module codes 0 to 5 and 100 to 107 are all distinct, and 104 is not assigned.
     */
    public static final int MODULE_FIX_CELL_INFO = 101;

    /**
     * 登录管理模块
     */
    public static final int MODULE_LOGIN_MGR = 102;
    /**
     * 测试请求分发
     */
    public static final int MODULE_REQ_TASK_DISPATCH = 103;
    /**
     * 代理
     */
    public static final int MODULE_AGENT = 106;
    
    /**
     * 采集点管理模块
     */
    public static final int MODULE_CENTER_MGR = 107;
    
    /**
     * 投诉任务模块
     * 
     */
    public static final int MODULE_COMPLAINT_SCORE = 105;
    
    /**
     * cms命令请求间隔
     */
	public static final String CMS_STOP_COMMD_TIME = "cms.stop.comm.time"; 
	
    /**
     * 获取自动测试命令:Msg
     */
    public static final int GET_AUTO_TEST_COMM = 1001;

    /**
     * 获取CMS测试命令:Msg
     */
    public static final int GET_CMS_TEST_COMM = 1002;

    /**
     * 处理完毕,结束此命令:Msg obj 为 testInstanceId
     */
    public static final int GET_CMS_STOP_COMM = 1004;

}
