/*
 * Keeps an in-memory login log as one string, newest entry first, with each line prefixed by the
 * current time, plus a helper that formats a time.
 */
package com.brinetor.mobilewlan.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 登录处理日志记录
 */
public class LogPool { 
	private static LogPool instance;
 	private String logger="";
	
	private LogPool(){ 
		logger=now4Timestamp("",null)+"--初始化完成..."; 
	} 
	/**
	 * 获取实例
	 * @return
	 */
	public static LogPool getInstance(){
		if(instance==null){
			instance=new LogPool();
		}
		return instance;
	}
	/**
	 * 写日志
	 * @param msg
	 */
	public void log(String msg){ 
		// Prepends rather than appends, so the newest message is on top; the string grows until
		// clear replaces it with a single line.
		logger= now4Timestamp("",null)+"--"+msg+"\r\n"+logger ; 
	}
	/**
	 * 清除日志
	 */
	public void clear(){
		logger=now4Timestamp("",null)+"--日志清理完成";
	}
	/**
	 * 获取日志
	 * @return
	 */
	public String getLogger(){ 
		return logger;
	}
	
	/**
	 * 获取现在时间
	 * 
	 * @return返回时间类型 yyyy-MM-dd HH:mm:ss
	 */
	public static String now4Timestamp(String format,Timestamp timestamp) { 
		// An empty format selects yyyy-MM-dd HH:mm:ss and a null timestamp means now, so
		// now4Timestamp("", null) formats the current local time.
		String ft= "".equals(format)?"yyyy-MM-dd HH:mm:ss":format;
		SimpleDateFormat dateFormat = new SimpleDateFormat(ft, Locale.getDefault());
		String currentDate = dateFormat.format(timestamp == null?thisTime():timestamp);
		return currentDate;
	}

	/**
	 * 返回现在时间
	 * 
	 * @return
	 */
	public static Date thisTime() {
		return new Date(System.currentTimeMillis());
	}
}
