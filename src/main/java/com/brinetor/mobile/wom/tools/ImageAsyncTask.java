package com.brinetor.mobile.wom.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.rensalia.power.mobileservice.log.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**

 * 加载网络图片

 */

public class ImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {

	private ImageAsyncTaskInterface imageAsyncTaskInterface;



	public ImageAsyncTask(ImageAsyncTaskInterface imageAsyncTaskInterface) {

		this.imageAsyncTaskInterface = imageAsyncTaskInterface;

	}



	@Override
	protected Bitmap doInBackground(String... params) {

		String imgUrl = params[0];

		HttpURLConnection conn = null;

		InputStream is = null;

		Bitmap bitmap = null;

		try {

			URL url = new URL(imgUrl);

			conn = (HttpURLConnection) url.openConnection();

			is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);

		} catch (Exception e) {

			e.printStackTrace();

		} catch (OutOfMemoryError e) {

			System.gc();

			MLog.e("ImageAsyncTask", "加载图片内存溢出!");

		} finally {

			try {

				if (is != null)

					is.close();

				if (conn != null)

					conn.disconnect();

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

		return bitmap;

	}



	@Override
	protected void onPostExecute(Bitmap result) {

		imageAsyncTaskInterface.notifyMessage(result);

	}
}
