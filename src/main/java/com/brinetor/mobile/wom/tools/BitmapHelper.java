package com.brinetor.mobile.wom.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取图片，按最大边长缩小采样
 */
public class BitmapHelper {

	public static Bitmap getBitmapFile(Context context, String fileName, int maxSize) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = context.getAssets().open(fileName);
		try {
			BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		in = context.getAssets().open(fileName);
		try {
			Bitmap bm = BitmapFactory.decodeStream(in, null, opts);
			if (bm == null) {
				throw new IOException("cannot decode " + fileName);
			}
			return bm;
		} finally {
			in.close();
		}
	}
}
