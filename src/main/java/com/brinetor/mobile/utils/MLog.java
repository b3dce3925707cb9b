/*
 * Level-gated wrapper around android.util.Log, plus two appenders that write timestamped entries
 * to files on external storage. Each logging method prints only when Configs.DEBUG_LEVEL is at
 * least that method's level, so raising DEBUG_LEVEL lets more detail through. The Context variants
 * of e also send the message to UmengUtils.reportLogE. The file writers do nothing unless
 * Configs.LOCAL_LOG is set.
 */
package com.brinetor.mobile.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.brinetor.mobile.wom.configs.Configs;

import java.io.File;
import java.io.RandomAccessFile;

public class MLog{
	/**
	 * Levels rise with verbosity: with DEBUG_LEVEL 3, e and i print while d and v are dropped.
	 */
	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;
	public static final int VERBOSE = 5;

	public static void writeFileToSD(String str) {
		if (Configs.LOCAL_LOG) {
			String sdStatus = Environment.getExternalStorageState();
			// Without mounted external storage the entry is dropped after a debug line.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				d("TestFile",
						"SD card is not avaiable/writeable right now.");
				return;
			}
			try {
				String pathName = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "wo"+File.separator+"logs" + File.separator;
				String fileName = "log.txt";
				File path = new File(pathName);
				File file = new File(pathName + fileName);
				if (!path.exists()) {
					d("TestFile", "Create the path:" + pathName);
					path.mkdirs();
				}
				if (!file.exists()) {
					d("TestFile", "Create the file:" + fileName);
					file.createNewFile();
				}
				// Each entry is the StringUtils.nowTime stamp in brackets, then the text, then a
				// blank line.
				String temp = "[" + StringUtils.nowTime() + "]" + str
						+ "\n\n";
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				// Seeking to the current length appends the entry after existing content instead
				// of overwriting from the start.
				raf.seek(file.length());
				raf.write(temp.getBytes());
				raf.close();
			} catch (Exception e) {
				e("TestFile", "Error on writeFilToSD.",e);
			}
		}
	}

	/**
	 * Same steps as writeFileToSD but appends to request.txt in the same logs directory.
	 */
	public static void writeRequestLogToSD(String str) {
		if (Configs.LOCAL_LOG) {
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				d("TestFile",
						"SD card is not avaiable/writeable right now.");
				return;
			}
			try {
				String pathName = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "wo"+File.separator+"logs" + File.separator;
				String fileName = "request.txt";
				File path = new File(pathName);
				File file = new File(pathName + fileName);
				if (!path.exists()) {
					d("TestFile", "Create the path:" + pathName);
					path.mkdirs();
				}
				if (!file.exists()) {
					d("TestFile", "Create the file:" + fileName);
					file.createNewFile();
				}
				String temp = "[" + StringUtils.nowTime() + "]" + str
						+ "\n\n";
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				raf.seek(file.length());
				raf.write(temp.getBytes());
				raf.close();
			} catch (Exception e) {
				e("TestFile", "Error on writeFilToSD.",e);
			}
		}
	}

	public static void d(String tag, String msg) {
		if (Configs.DEBUG_LEVEL >= DEBUG) {
			// Null messages are dropped silently, here and in the i and v methods.
			if (msg == null) {
				return;
			}
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable tr) {
		if (Configs.DEBUG_LEVEL >= DEBUG) {
			if (msg == null) {
				return;
			}
			Log.d(tag, msg, tr);
		}
	}
	
	public static void i(String TAG, String msg) {
		if (Configs.DEBUG_LEVEL >= INFO) {
			if (msg == null) {
				return;
			}
			Log.i(TAG, msg);
		}
	}
	
	
	public static void e(String tag, String msg, Context context) {
		if (Configs.DEBUG_LEVEL >= ERROR && msg != null) {
			Log.e(tag, msg);
		}
		// The report is sent whatever DEBUG_LEVEL is, and even when msg is null.
		UmengUtils.reportLogE(context,"*LOG_e* TAG:" + tag + " MSG:" + msg);
	}
	
	public static void e(String tag, String msg, Throwable tr, Context context) {
		if (Configs.DEBUG_LEVEL >= ERROR && msg != null) {
			Log.e(tag, msg, tr);
		}
		// tr is dereferenced for its message, so it must be non-null here.
		UmengUtils.reportLogE(context,"*LOG_e* TAG:" + tag + " MSG:" + msg + " EX:"+tr+", "+tr.getMessage());
	}

	public static void e(String tag, String msg) {
		if (Configs.DEBUG_LEVEL >= ERROR) {
			// Unlike the other methods, a null message is logged as an empty string rather than
			// skipped.
			Log.e(tag, msg == null ? "" : msg);
		}
		
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (Configs.DEBUG_LEVEL >= ERROR && msg != null) {
			Log.e(tag, msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		if (Configs.DEBUG_LEVEL >= VERBOSE) {
			if (msg == null) {
				return;
			}
			Log.v(tag, msg);
		}
	}
	
	public static void v(String tag, String msg, Throwable tr) {
		if (Configs.DEBUG_LEVEL >= VERBOSE) {
			if (msg == null) {
				return;
			}
			Log.v(tag, msg, tr);
		}
	}
}
