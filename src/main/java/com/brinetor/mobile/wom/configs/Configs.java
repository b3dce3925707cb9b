package com.brinetor.mobile.wom.configs;

/**
 * 全局配置
 */
public class Configs {

	/** 服务器地址，接口路径(/unify/xxx.cst)直接拼在后面 */
	public static final String SERVER_URL = "http://api-server.example:8080";

	/** 是否把日志和请求记录写到SD卡 */
	public static final boolean LOCAL_LOG = false;

	/** 日志级别：MLog.ERROR(1) ~ MLog.VERBOSE(5) */
	public static final int DEBUG_LEVEL = 4;

	/** 调试模式(读取调试配置文件) */
	public static final boolean DEBUG_MODEL = false;

	/** 按Home离开后再回来，超过该时长(毫秒)显示广告 */
	public static final long ADVER_DISTANCE = 30 * 60 * 1000L;

	/** 离开超过该时长(毫秒)重新查询流量详情 */
	public static final long FLOW_POINT_DISTANCE = 60 * 60 * 1000L;

	/** 首页数据完整刷新的最小间隔(毫秒) */
	public static final long MAIN_DATA_REFRESH = 5 * 60 * 1000L;

	public static final String UMENG_APPKEY = "UMENG_APPKEY_PLACEHOLDER";

	public static final String UMENG_MESSAGE_SECRET = "UMENG_SECRET_PLACEHOLDER";

	/** 银联支付环境："00"正式，"01"测试 */
	public static final String UPPAY_TYPE = "01";

	/** 心跳随机间隔单位(毫秒) */
	public static final long HEARTBEAT_UNIT = 60 * 60 * 1000L;

	/** 心跳基础间隔(毫秒) */
	public static final long HEARTBEAT_ALARM_INTERVAL_MILLIS = 12 * 60 * 60 * 1000L;
}
