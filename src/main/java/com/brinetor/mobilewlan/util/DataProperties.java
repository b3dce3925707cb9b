/*
 * Keeps a process-wide key/value store backed by a properties file on external storage. Every
 * static accessor goes through getInstance, which creates the singleton on first use. It rebuilds
 * the singleton whenever the file's modification time differs from the recorded one. Setters write
 * the whole set back and then record the file's new time, so the store's own saves do not trigger
 * a reload.
 */
package com.brinetor.mobilewlan.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DataProperties {
	private static final String	TAG = "DataProperties";
	/**
	 * Never null after construction; a null argument becomes an empty set.
	 */
	private Properties props = null;

	/**
	 * Starts at 0, so when the file already exists the second access sees a different time and
	 * reloads once.
	 */
	private static long lastModifiedTime = 0;

	// 文件夹路径
	private static final String pathName = "/mnt/sdcard/com.brinetor.mobilewlan/";
	
	// 文件名
	private static final String fileName = "data_file.txt";

	/**
	 * 私有的构造方法，防止在外部直接进行创建
	 * 
	 * @param properties
	 */
	private DataProperties(Properties properties) {
		if (properties == null) {
			this.props = new Properties();
		} else {
			this.props = properties;
		}

		boolean enableSdCard = true;
		// With no mounted storage nothing is read, and the instance keeps only the Properties it
		// was given.
		if (!isSdcardEnable()) {
			Log.d(TAG,"SD card is not avaiable/writeable right now.");
		} else {
			if (enableSdCard == true) {
				try {
					File file = new File(pathName+fileName);
					// 文件夹
					File path = new File(pathName);
					// 判断文件夹是否存在
					if (!path.exists()) {
						// The folder is created even when only reading, so a later save has
						// somewhere to write.
						path.mkdirs();
					}
					// 判断文件是否存在
					if (file.exists()) {
						InputStream in = new FileInputStream(file);
						// Loading adds or overwrites keys on top of the current set, so keys held
						// in memory but missing from the file stay after a rebuild.
						this.props.load(in);
					}
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.toString());
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * 读取 Properties 文件中对应的值
	 * 
	 * @param name
	 *            属性名
	 * @param def
	 *            当找不到属性值时，返回的默认值
	 * @return
	 */
	public static String getStringProperty(String name, String def) {
		return getInstance().getProps().getProperty(name, def);
	}

	/**
	 * 读取 Properties 文件中对应的整数值
	 * 
	 * @param name
	 *            属性名
	 * @param def
	 *            当找不到属性值或无法解析时，返回的默认值
	 * @return
	 */
	public static int getIntProperty(String name, int def) {
		int re = def;
		String value = getInstance().getProps().getProperty(name, null);
		if (value != null) {
			try {
				// The value is trimmed first, so " 42 " gives 42; a value like "4x" is logged and
				// def is returned.
				re = Integer.parseInt(value.trim());
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			}
		}
		return re;
	}

	/**
	 * 设置一个值并保存到文件
	 * 
	 * @param name
	 *            属性名
	 * @param value
	 *            属性值
	 */
	public static void setProperty(String name, int value) {
		Properties props = getInstance().getProps();
		props.setProperty(name, Integer.toString(value));
		saveData(props);
	}

	/**
	 * 设置一个值并保存到文件
	 * 
	 * @param name
	 *            属性名
	 * @param value
	 *            属性值
	 */
	public static void setProperty(String name, String value) {
		Properties props = getInstance().getProps();
		props.setProperty(name, value);
		saveData(props);
	}

	/**
	 * 查询是否有指定的键
	 * 
	 * @param key
	 * @return
	 */
	public static boolean containsKey(String key) {
		Properties props = getInstance().getProps();
		return props.containsKey(key);
	}

	private Properties getProps() {
		return this.props;
	}

	/**
	 * 保存数据到文件
	 * 
	 * @param props
	 */
	private static void saveData(Properties props) {

		// 文件对象
		File file = new File(pathName+fileName);

		// 文件夹对象
		File path = new File(pathName);

		// 判断文件夹是否存在
		if (!path.exists()) {
			path.mkdirs();
		}
		OutputStream ops;
		try {
			// false truncates the file, so every save rewrites all keys, not just the changed one.
			ops = new FileOutputStream(file, false);
			props.store(ops, null);
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}

		lastModifiedTime = file.lastModified();

	}

	/**
	 * 获取实例，文件被修改时重新加载.
	 * 
	 * @return 实例
	 */
	private synchronized static DataProperties getInstance() {
		// Class-level lock, so only one thread at a time creates or rebuilds the instance.
		if (instance == null) {
			instance = new DataProperties(null);
		} else if (isFileModified()) {
			instance = new DataProperties(instance.getProps());
		}
		return instance;
	}

	/**
	 * 读取的文件是否被修改
	 * 
	 * @return true: 已经修改, false: 没有修改
	 */
	private static boolean isFileModified() {
		boolean re = false;
		if (isSdcardEnable()) {
			File file = new File(pathName+fileName);
			if (file.exists()) {
				long newLastModifiedTime = file.lastModified();
				// Any difference, earlier or later, counts as a change. Storing the new time at
				// once means each change causes one reload.
				if (newLastModifiedTime != lastModifiedTime) {
					lastModifiedTime = newLastModifiedTime;
					re = true;
				}
			}
		}
		return re;
	}

	/**
	 * 判断 SdCard 是否可用
	 * 
	 * @return true : 可用
	 */
	public static boolean isSdcardEnable() {
		// Only the fully mounted state counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 单例实例
	private static DataProperties instance = null;
}
