/*
 * Reads an asset from the app's package into a byte array with a single read call, logging rather
 * than throwing on I/O errors.
 */
package com.brinetor.mobile.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileReader {
	
	private static final String TAG = AssetFileReader.class.getSimpleName();

	public static byte[] read(Context context,String fileName){
	        byte[] data = null;
	        try {
	            //Return an AssetManager instance for your application's package
	            AssetManager mngr         = context.getAssets();
	            InputStream inputStream   = mngr.open(fileName);
	            ByteArrayOutputStream bo  = new ByteArrayOutputStream();
	            data                      = new byte[3 * 1024];
	            // One read fills at most 3072 bytes; the returned array keeps that full length,
	            // with unfilled bytes left zero.
	            inputStream.read(data);
	            bo.write(data);
	            bo.close();
	            inputStream.close();
	        }catch (IOException e) {
	           MLog.e(TAG, e.getLocalizedMessage(), e);
	        }
	        return data;
	    }
}
