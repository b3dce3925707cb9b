/*
 * Shared contract for TLV beans: it holds the short tag codes for each message element plus the
 * methods for converting a bean to and from bytes and reading its tag and length. The codes are
 * grouped by range: 1–24 test parameters and immediate test commands, 100–150 configuration
 * values, 200–206 heartbeats, 300–318 results, 400–416 cell descriptions, 450 and 460 sample data,
 * 500–505 registration, 550–565 automatic tests, login, complaints and scores, and 600 the
 * sequence ID. CmsObjectFactory maps only some of these codes to concrete beans; for any other
 * code it returns null.
 */
package com.rensalia.power.wow.server.comm;

public interface CommandBean {

	/**
	 * Declared apart from the rest of the 100–150 block. CmsObjectFactory treats 128 as one of the
	 * single-value settings decoded by CmsIssuedModifyValue.
	 */
	public final static short TT_PING_NUM = 128;// 后台->手机终端，PING测试目标设置

	/**
	 * Of the codes 1–9, CmsObjectFactory decodes only this one, into IssuedTestCreate.
	 */
	public final static short TT_TEST_PARA = 1; // 后台->重新计算EP测试参数
	public final static short TT_TEST_CMD = 2; // 后台->终端，测试参数设置
	public final static short TT_TEST_LEVEL = 3;// 终端用户，主动查询命令
	public final static short TT_TEST_FTP = 4; // FTP的试验参数
	public final static short TT_TEST_HTTP = 6;// HTTP试验参数
	/**
	 * PING is 5 and HTTP is 6, so the declaration order here differs from the numeric order.
	 */
	public final static short TT_TEST_PING = 5;// 终端->后台，修正PING的试验参数
	public final static short TT_TEST_USER_LIST = 7;
	public final static short TT_TEST_USER = 8;// 后台->终端，后台中允许参加测试的用户IDG工程师ID
	
	public final static short TT_COMM_PARA = 9;
	/**
	 * Codes 20–24 each have their own issued bean in CmsObjectFactory.
	 */
	public final static short TT_TO_EP_TEST_CMD = 20;// 后台->终端：立即开始FTP/
														// HTTP/PING测试
	public final static short TT_TO_EP_TEST_LEVEL = 21; // 后台->用户终端：查询
	public final static short TT_TO_EP_TEST_FTP = 22; // 后台->用户终端：FTP测试
	public final static short TT_TO_EP_TEST_PING = 23; // 后台->用户终端：PING测试
	public final static short TT_TO_EP_TEST_HTTP = 24; // 后台->用户终端：HTTP测试

	/**
	 * Codes 100–103 have no case in CmsObjectFactory, so records with these tags decode to null
	 * there.
	 */
	public final static short TT_CFG_TBL_MODIFY = 100; // 配置数据表（修改）
	public final static short TT_CFG_TB = 101; // 配置数据表
	public final static short TT_CFG_TBL_COND = 102; // 配置数据表条件信息
	public final static short TT_CFG_TBL_COND_FIELD = 103; // 配置数据表条件字段信息

	// 用户终端：注册请求
	/**
	 * 用户终端：注册请求<br>
	 * Long：手机号码、全网唯一ID
	 */
	public final static short TT_USER_LOGIN = 560;
	/**
	 * 用户终端：注册反馈
	 */
	public final static short TT_USER_LOGIN_ACK = 561;
	/**
	 * 用户投诉
	 */
	public final static short TT_COMPLAINT = 562;
	/**
	 * 投诉反馈
	 */
	public final static short TT_COMPLAINT_ACK = 563;

	/**
	 * 评分
	 */
	public final static short TT_SCORE = 564;
	/**
	 * 测试中返回的评分
	 */
	public final static short TT_SCORE_ACK = 565;

	
	/**
	 * 手机终端-->调度平台：终端采集的数据
	 */
	public final static short TT_AUTO_TEST_REQ = 556;

	/**
	 * Codes 557–559 are decoded by the ping, HTTP and FTP tag beans in the testurl package.
	 */
	public final static short TT_AUTO_TEST_PING = 557; // ping测试
	public final static short TT_AUTO_TEST_HTTP = 558; // 5、终端-》后台，HTTP的测试结果
	public final static short TT_AUTO_TEST_FTP = 559; // 6、终端-》后台，FTP测试结构

	/**
	 * 手机终端-->调度平台：注册请求
	 */
	public final static short TT_EP_REGISTER_REQ = 500;

	/**
	 * 调度平台-->手机终端：注册请求反馈
	 */
	public final static short TT_EP_REGISTER_ACK = 501;

	/**
	 * Codes 501–505 each map to their own registration bean in CmsObjectFactory.
	 */
	public final static short TT_EP_REGISTER_RESULT = 502;// 502、 手机终端-->调度平台：注册成功返回码
	public final static short TT_EP_CMS_INSTANCE = 503;// 503 CMS实例指定
	public final static short TT_SERVICE_MODULE = 504;// 504 手机终端模块
	public final static short TT_EP_DEFAULT_CFG = 505;// 505 默认配置

	/**
	 * 手机终端-->调度平台：配置修改反馈
	 */
	public final static short TT_EP_CFG_MODIFY_ACK = 105;
	/**
	 * 用户终端常规配置
	 */
	public final static short TT_EP_CFG_MODIFY = 104;
	/**
	 * 调度平台-->下发空闲下载测试次数
	 */
	public final static short TT_IDLE_NUM = 107;

	/**
	 * 一级心跳间隔
	 */
	public final static short TT_EP_HB1_INTERVAL = 108;

	/**
	 * 二级心跳间隔
	 */
	public final static short TT_EP_HB2_INTERVAL = 109;

	/**
	 * 调度平台-->下发二级心跳发送次数
	 */
	public final static short TT_HB_2_NUM = 110;

	/**
	 * 三级心跳间隔
	 */
	public final static short TT_EP_HB3_INTERVAL = 111;

	/**
	 * 调度平台-->下发三级心跳发送次数
	 */
	public final static short TT_HB_3_NUM = 112;

	/**
	 * 调度平台-->下发无线EP内存日常可用最大内存
	 */
	public final static short TT_EP_NORMAL_DAILY_MAX = 113;

	/**
	 * 调度平台-->下发无线EP内存特殊可用最大内存
	 */
	public final static short TT_EP_SPECIAL_DAILY_MAX = 114;

	/**
	 * 调度平台-->下发常驻信号质量差采集次数
	 */
	public final static short TT_EP_BAD_LEVEL_COLLECT_NUM = 115;

	/**
	 * 低电量
	 */
	public final static short TT_LOWER_POWER = 116;

	/**
	 * 调度平台-->下发默认PING测试目标
	 */
	public final static short TT_DEFAULT_PING_TARGET = 117;

	/**
	 * 调度平台-->下发默认HTTP URL
	 */
	public final static short TT_DEFAULT_HTTP_TARGET = 118;

	/**
	 * 调度平台-->下发默认FTP测试目标
	 */
	public final static short TT_DEFAULT_FTP_TARGET = 119;
	/**
	 * 安卓终端3g信号质量差阈值
	 */
	public final static short TT_EP_ANDROID_3G_BAD_RSSI = 120;
	/**
	 * 安卓终端2g信号质量差阈值
	 */
	public final static short TT_EP_ANDROID_2G_BAD_RSSI = 121;

	/**
	 * 苹果终端3g信号质量差阈值RSCP
	 */
	public final static short TT_EP_IPHONE_3G_BAD_RSCP = 122;

	/**
	 * 苹果终端3g信号质量差阈值ECno
	 */
	public final static short TT_EP_IPHONE_3G_BAD_ECNO = 123;
	/**
	 * 苹果终端2g信号质量差阈值RxLEV
	 */
	public final static short TT_EP_IPHONE_2G_BAD_RX_LEVEL = 124;

	/**
	 * Web应用指令反馈
	 */
	public final static short TT_WEBAPP_CMD_ACK = 125;

	/**
	 * 调度平台-->下发GPS精度限制
	 */
	public final static short TT_GPSACCURACY = 126;

	/**
	 * 调度平台-->下发HTTP测试次数
	 */
	public final static short TT_HTTP_TEST_NUM = 127;

	/**
	 * 调度平台-->下发FTP上传测试次数
	 */
	public final static short TT_FTP_UPLOAD_NUM = 129;

	/**
	 * 调度平台-->下发FTP下载测试次数
	 */
	public final static short TT_FTP_DOWNLOAD_NUM = 130;

	/**
	 * 调度平台-->下发FTP登录用户名
	 */
	public final static short TT_FTP_UPDATA_USERNAME = 131;

	/**
	 * 调度平台-->下发FTP登录用户密码
	 */
	public final static short TT_FTP_UPDATA_PASSWORD = 132;

	/**
	 * 调度平台 --> 终端： 停止命令
	 */
	public final static short TT_STOP_CMD = 150;

	/**
	 * 调度平台-->下发基站等级
	 */
	public final static short TT_EP_RANK = 106;

	/**
	 * 待下发 3G邻区安卓格式
	 */
	public final static short TT_ANDROID_3G_NEIGHBOUR_CELL = 408;
	/**
	 * Codes 400–416 cover service and neighbour cells for 2G, 3G, CDMA2000 and EVDO in Android and
	 * iPhone forms. CmsObjectFactory decodes none of them.
	 */
	public final static short TT_ANDROID_3G_SERVICE_CELL = 407;

	public final static short TT_ANDROID_2G_NEIGHBOUR_CELL = 403;
	public final static short TT_ANDROID_2G_SERVICE_CELL = 402;

	public final static short TT_ANDROID_CDMA2000_NEIGHBOUR_CELL = 412;
	public final static short TT_ANDROID_CDMA2000_SERVICE_CELL = 411;

	public final static short TT_ANDROID_CDMA_EVDO_NEIGHBOUR_CELL = 416;
	public final static short TT_ANDROID_CDMA_EVDO_SERVICE_CELL = 415;

	public final static short TT_IPHONE_CDMA2000_SERVICE_CELL = 409;
	public final static short TT_IPHONE_CDMA2000_NEIGHBOUR_CELL = 410;
	public final static short TT_IPHONE_CDMA_EVDO_SERVICE_CELL = 413;
	public final static short TT_IPHONE_CDMA_EVDO_NEIGHBOUR_CELL = 414;

	public final static short TT_IPHONE_3G_NEIGHBOUR_CELL = 405;
	public final static short TT_IPHONE_3G_NEIGHBOUR_NO_CELL = 406;
	public final static short TT_IPHONE_3G_SERVICE_CELL = 404;

	public final static short TT_IPHONE_2G_SERVICE_CELL = 400;
	public final static short TT_IPHONE_2G_NEIGHBOUR_CELL = 401;
	
	/**
	 * 生产发现小区状态入库
	 */
	public final static short TT_FIND_CELL = 550;
	/**
	 * 反馈编号
	 */
	public final static short TT_FIND_CELL_RET = 551;

	/**
	 * 采样点GPS TLV
	 */
	public final static short TT_GPS = 450;
	/**
	 * 切换效果
	 */
	public final static short TT_SWITCH_STATE = 460;

	/**
	 * Result and statistics codes 300–318 have no case in CmsObjectFactory.
	 */
	public final static short TT_CMSTOWEBREF = 318;// CMS结束原因对照表

	public final static short TT_CURRENT_TOTAL = 301;// 当前小区统计信息

	public final static short TT_RESULT = 300;

	public final static short TT_RESULT_IDLE = 302;
	public final static short TT_RESULT_IDLE_DETAIL = 304;
	public final static short TT_RESULT_IDLE_TOTAL = 303;

	public final static short TT_RESULT_FTP = 305;
	public final static short TT_RESULT_FTP_TOTAL = 306;
	public final static short TT_RESULT_FTP_DETAIL = 307;

	public final static short TT_RESULT_PING = 308;
	public final static short TT_RESULT_PING_TOTAL = 309;
	public final static short TT_RESULT_PING_DETAIL = 310;

	public final static short TT_RESULT_HTTP = 311;
	public final static short TT_RESULT_HTTP_TOTAL = 312;
	public final static short TT_RESULT_HTTP_DETAIL = 313;

	public final static short TT_RESULT_LEVEL = 314;
	public final static short TT_RESULT_LEVEL_DETAIL = 315;

	public final static short TT_TEST_TARGET = 316;

	public final static short TT_RESULT_SPEED = 317;
	/**
	 * Heartbeat codes run from 200 to 206, and each level has separate total and detail codes.
	 */
	public final static short TT_HEARTBEAT1 = 200; // 调度平台-->手机终端：存在性心跳
	public final static short TT_HEARTBEAT2 = 201; // 手机终端-->调度平台：可用性心跳
	public final static short TT_HEARTBEAT2_TOTAL = 202; // 手机终端-->调度平台：可用性心跳
	public final static short TT_HEARTBEAT2_DETAIL = 203; // 手机终端-->调度平台：可用性心跳
	public final static short TT_HEARTBEAT3 = 204; // 调度平台-->手机终端：任务参数心跳
	public final static short TT_HEARTBEAT3_TOTAL = 205; // 调度平台-->手机终端：任务参数心跳
	public final static short TT_HEARTBEAT3_DETAIL = 206; // 调度平台-->手机终端：任务参数心跳
	/**
	 * 600 is the highest tag here, well inside the short range that the two-byte tag field
	 * carries.
	 */
	public final static short TT_Sequence_ID = 600;

	/**
	 * 将bean 转换为 byte[]
	 * 
	 * @return byte[]
	 */
	public byte[] toBytes();

	/**
	 * 将byte[]转换为Bean
	 * 
	 * @param bytes
	 *            bytes[]
	 * @return CommandBean
	 */
	public CommandBean toObject(byte[] bytes);

	/**
	 * 获得消息类型
	 * 
	 * @return short
	 */
	public short getTag();

	/**
	 * 获得长度
	 * 
	 * @return short
	 */
	public short getLength();

	/**
	 * 调试用toString
	 * 
	 * @return
	 */
	public String debug();
}
