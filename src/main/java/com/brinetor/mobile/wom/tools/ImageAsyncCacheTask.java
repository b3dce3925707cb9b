package com.brinetor.mobile.wom.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.io.IOException;
import java.net.URL;

/**
 * 加载网络图片
 */

public class ImageAsyncCacheTask extends AsyncTask<String, Void, Bitmap> {
	private ImageAsyncTaskInterface imageInterFace;
	private ImageCacheManager imageCacheManager;

	public ImageAsyncCacheTask(Context context,ImageAsyncTaskInterface imageInterface) {
		this.imageInterFace = imageInterface;
		imageCacheManager = ImageCacheManager.getImageCacheService(context,
				0, "num");
		imageCacheManager.setMax_num(50);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		try {
			bitmap = imageCacheManager.downlaodImage(new URL(params[0]));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		super.onPostExecute(result);
		imageInterFace.notifyMessage(result);
	}
}
