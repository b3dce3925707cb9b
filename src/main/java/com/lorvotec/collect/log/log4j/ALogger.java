package com.lorvotec.collect.log.log4j;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily rolling log file: entries go to log.txt in the log directory; the first entry of a new day
 * renames the previous day's file to log_yyyyMMdd.txt, which the log upload then sends.
 */
public class ALogger {
	private static final String CURRENT = "log.txt";

	public static String getLogDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "lorvotec" + File.separator + "log";
	}

	public static synchronized void write(String level, String msg) {
		try {
			File dir = new File(getLogDirectory());
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			File file = new File(dir, CURRENT);
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
			if (file.exists()) {
				String fileDay = day.format(new Date(file.lastModified()));
				if (!fileDay.equals(day.format(new Date()))) {
					file.renameTo(new File(dir, "log_" + fileDay + ".txt"));
				}
			}
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
						+ " " + level + " " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// no log file then
		}
	}
}
