/*
 * Writes, reads and deletes whole files in the app's private internal storage, each addressed by a
 * bare file name.
 */
package com.brinetor.mobile.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStoregeUtils {

	public static void write(Context mContext, String name, byte[] data) throws IOException
	{
		FileOutputStream outStream = null;
		try
		{
			// MODE_PRIVATE truncates any existing file, so each write replaces the previous
			// content entirely.
			outStream = mContext.openFileOutput(name, Context.MODE_PRIVATE);
			outStream.write(data);
		}
		finally
		{
			if (outStream != null)
			{
				outStream.close();
			}
		}
	}
	
	/**
	 * Throws IOException (FileNotFoundException) when the file does not exist; otherwise copies it
	 * in 1024-byte chunks and returns all its bytes, or an empty array for an empty file.
	 */
	public static byte[] read(Context mContext, String name) throws IOException
	{
		FileInputStream inStream = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try
		{
			final int LEN = 1024;
			byte[] bytes = new byte[LEN];
			inStream = mContext.openFileInput(name);
			int nrb = inStream.read(bytes, 0, LEN);
			while (nrb != -1)
			{
				outStream.write(bytes, 0, nrb);
				nrb = inStream.read(bytes, 0, LEN);
			}
			
			byte[] result = outStream.toByteArray();
			outStream.close();
			
			return result;
		}
		finally
		{
			if (inStream != null)
			{
				inStream.close();
			}
		}
	}
	
	public static void delete(Context mContext, String name)
	{
		File file = mContext.getFileStreamPath(name);
		if (file != null)
		{
			// The boolean result is discarded, so a missing file is ignored without notice.
			file.delete();
		}
	}
}
