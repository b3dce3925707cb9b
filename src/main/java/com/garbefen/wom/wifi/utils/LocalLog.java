/*
 * Appends timestamped entries to a text log file on external storage, but only when the
 * Configs.LOCAL_LOG switch is on and storage is mounted. Each call starts its own thread, so the
 * caller returns before the write happens. That thread creates the directory and file if they are
 * absent, then writes at the end of the file. Any exception is caught and passed to MLog.e along
 * with the context.
 */
package com.garbefen.wom.wifi.utils;

import android.content.Context;
import android.os.Environment;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.configs.Configs;

import java.io.File;
import java.io.RandomAccessFile;

public class LocalLog {
	private static final String TAG = LocalLog.class.getSimpleName();

	public static void writeWifiLogToSD(final Context context,
			final String content) {
		if (Configs.LOCAL_LOG) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				new Thread() {
					public void run() {
						try {
							String path = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ File.separator
									+ "wifi_tel"
									+ File.separator + "logs" + File.separator;
							String txt = "wifi_log.txt";
							File dir = new File(path);
							File file = new File(path + txt);
							if (!dir.exists()) {
								MLog.d(TAG, "Create the path:" + path);
								dir.mkdirs();
							}
							if (!file.exists()) {
								MLog.d(TAG, "Create the file:" + txt);
								file.createNewFile();
							}
							String strContent = "[" + DateUtil.nowTime() + "]"
									+ content + "\n\n";
							MLog.d(TAG, "content:" + strContent);

							RandomAccessFile raf = new RandomAccessFile(file,
									"rw");
							// Opening in rw mode keeps the existing content, and seeking to the
							// file length makes the write an append.
							raf.seek(file.length());
							raf.write(strContent.getBytes());
							raf.close();
						} catch (Exception e) {
							MLog.e(TAG, "Error on writeFilToSD.", e, context);
						}
					}
				}.start();
			} else {
				MLog.d(TAG, "SD card is not avaiable/writeable right now.");
			}
		}
	}

}
