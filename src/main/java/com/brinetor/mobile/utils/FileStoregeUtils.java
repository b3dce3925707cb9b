package com.brinetor.mobile.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件存储工具类
 */
public class FileStoregeUtils {
	/**
	 * 描述：保存内容到指定文件中.
	 * 
	 * @param mContext
	 *            the context
	 * @param fileName
	 *            文件名称
	 * @param content
	 *            内容
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void write(Context mContext, String fileName, byte[] content)
			throws IOException {
		FileOutputStream fos = null;
		try {
			// 不存在则创建该文件
			fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * 描述：读取指定文件中内容.
	 * 
	 * @param mContext
	 *            the context
	 * @param fileName
	 *            文件名称
	 * @return byte[] 字节数据
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static byte[] read(Context mContext, String fileName)
			throws IOException {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			fis = mContext.openFileInput(fileName);
			int nrb = fis.read(buffer, 0, buffer.length);
			while (nrb != -1) {
				baos.write(buffer, 0, nrb);
				nrb = fis.read(buffer, 0, buffer.length);
			}
			buffer = baos.toByteArray();
			baos.close();
			return buffer;
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * 描述：删除对应缓存文件.
	 * 
	 * @param mContext
	 *            the context
	 * @param fileName
	 *            文件名称
	 */
	public static void delete(Context mContext, String fileName) {
		// Resolves the name inside the app's private files directory, matching write and read.
		File file = mContext.getFileStreamPath(fileName); // 得到缓存文件信息
		if (file != null && file.exists()) {
			file.delete(); // 删除缓存文件
		}
	}
}
