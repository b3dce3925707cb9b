/*
 * Fixed settings for the speed tests: FTP login, the FTP port, ping, HTTP and FTP hosts, a ping
 * packet size and a record count.
 */
package com.brinetor.mobile.ep.config;

/**
 * The ping packet size is kept as a String, ready to pass as text.
 */
public class SpeedConfigs {

	/** 是否调试Log*/
	public static final boolean DEBUG_LOG = false;
	
	/** FTP用户名 */
	public static final String FTP_USER = "ftp_user";

	/** FTP用户密码 */
	public static final String FTP_PASSWD = "FTP_PASSWORD";

	/** FTP端口 */
	public static final int FTP_PORT = 21;
	
	/** 指定Ping的地址 */
	public static final String PING_TAR = "172.31.0.42";
	
	/** 默认制定Ping包的大小 */
	public static final String PING_PACKAGE_SIZE = "32";

	/** HTTP下载测速地址 */
	public static final String HTTP_TAR = "172.31.0.42";
	
	/** FTP服务器地址 */
	public static final String FTP_TAR = "172.31.0.41";
	
	/** 制定记录个数 */
	public static final int NUMER_FILE_TIME = 5 ;
}
