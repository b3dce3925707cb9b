package com.rensalia.power.wow.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.SQLException;

/**
 * Writes a default properties file into a res/raw directory found by walking up from the working
 * directory.
 */
public class MobileConfigUtil {

	protected static final String RAW_DIR_NAME = "raw";
	protected static final String RESOURCE_DIR_NAME = "res";

	/**
	 * Creates the config file in the res/raw directory found from the current
	 * directory upwards.
	 */
	public static void writeConfigFile() throws SQLException, IOException {
		File rawDir = findRawDir(new File("."));
		if (rawDir == null) {
			System.err.println("Could not find raw directory");
		} else {
			File configFile = new File(rawDir, "default_config.properties");
			// The stream is closed by the private writer's finally block.
			writeConfigFile(new FileOutputStream(configFile));
		}
	}

	/**
	 * Create the properties file.
	 */
	private static void writeConfigFile(OutputStream outputStream) throws SQLException, IOException {
		// Written as UTF-8 because the comment lines contain non-ASCII text.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"), 4096);
		try {
			writer.append('#');
			writer.newLine();

			writer.append("#--配置文件-- ");
			writer.newLine();
			writer.newLine();
			
			writer.append("#--注册IP地址、端口号--");
			writer.newLine();
			writer.append("cms.register.ip=").append("172.31.0.43");
			writer.newLine();
			writer.append("cms.register.port.max=").append("10001");
			writer.newLine();
			writer.append("cms.register.port.min=").append("10001");
			writer.newLine();
			writer.newLine();
			
			writer.append("#--版本模式   \"user\"表示正式版本，正式版本没有输出日志,不填默认为\"user\"--");
			writer.newLine();
			writer.append("version.model=").append("user");
			writer.newLine();
			
			writer.append("#--是否输出打印日志   \"1\"表示输出，\"0\"表示不输出--");
			writer.newLine();
			writer.append("debug.model=").append("0");
			writer.newLine();

			writer.append("#--版本后缀标记   例如： b表示单独的3G普通速测软件，c表示wo助手软件,不填默认为\"\"--");
			writer.newLine();
			// Left empty so the key exists with an empty value.
			writer.append("suffix.tag=").append("");
			writer.newLine();
			writer.newLine();
			
			writer.append("#--默认用户等级--");
			writer.newLine();
			writer.append("default.user.level=").append("3");
			writer.newLine();

			writer.append("#--默认GPS打开时间--");
			writer.newLine();
			writer.append("default.gps.open.duration=").append("35");
			writer.newLine();
			
			writer.append("#--默认ping超时时间--");
			writer.newLine();
			writer.append("default.ping.timeout=").append("15");
			writer.newLine();
			
			writer.append("#--默认ping抛掉前几次开始计数--");
			writer.newLine();
			writer.append("ping.throw.times=").append("3");
			writer.newLine();
			
			writer.append("#--默认http超时时间--");
			writer.newLine();
			writer.append("http.timeout=").append("35");
			writer.newLine();
			
			writer.append("#--三星特殊的手机（取不到信号）--");
			writer.newLine();
			// Models are separated and ended with semicolons.
			writer.append("samsung.model=").append("GT-I9300;GT-I9100G;GT-I9000;GT-I9220;GT-N7100;GT-I9500;GT-I9100;");
			writer.newLine();
			System.out.println("创建res/raw/default_config.properties完成Done.");
		} finally {
			writer.close();
		}
	}

	/**
	 * Find and return the raw directory under res. This will look 20 steps
	 * backwards and up finding a directory that has the name of the resource
	 * directory and then has raw under that.
	 */
	protected static File findRawDir(File dir) {
		// Checks the start directory and at most 19 parents, stopping early at the filesystem
		// root.
		for (int i = 0; dir != null && i < 20; i++, dir = dir.getParentFile()) {
			File rawDir = findResRawDir(dir);
			if (rawDir != null) {
				return rawDir;
			}
		}
		return null;
	}

	/**
	 * This looks for a res/raw directory under the current directory. If the res
	 * directory exists _and_ there is not a raw interior directory then it is
	 * created and returned.
	 */
	private static File findResRawDir(File dir) {
		// Only the first res directory matched in listing order is used.
		for (File file : dir.listFiles()) {
			if (file.getName().equals(RESOURCE_DIR_NAME) && file.isDirectory()) {
				// see if there is a 'raw' directory under there
				File[] rawFiles = file.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						return file.getName().equals(RAW_DIR_NAME) && file.isDirectory();
					}
				});
				// When raw is absent it is created; if mkdir fails, scanning continues with later
				// entries and may return null.
				if (rawFiles.length == 1) {
					// exactly one case
					return rawFiles[0];
				} else {
					// create a new raw directory under the res directory
					File rawDir = new File(file, RAW_DIR_NAME);
					if (rawDir.mkdir()) {
						return rawDir;
					}
				}
			}
		}
		return null;
	}
}
