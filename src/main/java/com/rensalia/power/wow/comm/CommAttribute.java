/*
 * Defines the string keys under which a test command's fields are written to JSON.
 * CommMessage.toJsonString pairs each key here with the field of the same name, so changing a
 * value here changes the output format. The first three keys describe the command itself and the
 * rest describe the test instance.
 */
package com.rensalia.power.wow.comm;

/**
 * 测试命令属性 
 *  
 */
public  class CommAttribute {
	/**
	 * 命令实例ID
	 */
	public static final String INSTANCE_ID = "instanceId";
	/**
	 * 启动流水号
	 */
	public static final String SERIAL_NUM = "serialNum";
	/**
	 * 命令创建时间
	 */
	public static final String COMM_CREAT_TIME = "commCreatTime";
	
	//————————————————以下属性是测试实例属性————————————————————
	/**
	 * 测试对象
	 */
	public static final String TEST_OBJECT = "testObject";
	/**
	 * 测试模式
	 */
	public static final String TEST_MODE = "testMode";
	/**
	 * 命令类型
	 */
	public static final String COMM_TYPE = "commType";
	/**
	 * 是否自动任务
	 */
	public static final String IS_AUTO = "isAuto";
	/**
	 * 是否室外测试
	 */
	public static final String IS_OUT_DOOR = "isOutDoor";
	/**
	 * FTP测试类型
	 */
	public static final String FTP_TEST_TYPE = "ftpTestType";
	/**
	 * HTTP测试目标地址
	 */
	public static final String HTTP_TAR = "httpTar";
	/**
	 * PING测试目标地址
	 */
	public static final String PING_TAR = "pingTar";
	/**
	 * PING包大小
	 */
	public static final String PINT_SIZE = "pingSize";
	/**
	 * FTP测试目标地址
	 */
	public static final String FTP_TAR = "ftpTar";
	/**
	 * FTP测试目标端口
	 */
	public static final String FTP_PORT = "ftpPort";
	/**
	 * FTP上传路径
	 */
	public static final String FTP_UP_PATH = "ftpUpPath";
	/**
	 * FTP下载路径
	 */
	public static final String FTP_DOWN_PATH = "ftpDownPath";
	/**
	 * FTP的用户名
	 */
	public static final String FTP_USER = "ftpUser";
	/**
	 * FTP的密码
	 */
	public static final String FTP_PASSWD = "ftpPasswd";
	/**
	 * 拨测类型
	 */
	public static final String DT_TYPE = "dtType";
	/**
	 * 拨测时长和次数
	 */
	public static final String DT_TEST_TIME= "dtTestTime";
	/**
	 * This is the count key, kept distinct from DT_TEST_TIME only by its trailing s; if two keys
	 * shared one value, the later JSONObject put would overwrite the earlier entry.
	 */
	public static final String DT_TEST_TIMES = "dtTestTimes";
	
}
