/*
 * Downloads an image from a URL on AsyncTask's background thread and hands the decoded Bitmap, or
 * null on failure, to a callback on the UI thread.
 */
package com.brinetor.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageAsyncTask extends AsyncTask<String, Integer, Bitmap>{
	
	public ImageAsyncTask(ImageAsyncTaskInterface imageAsyncTaskInterface) {
		this.imageAsyncTaskInterface = imageAsyncTaskInterface;
	}
	
	private ImageAsyncTaskInterface imageAsyncTaskInterface;
	
	public interface ImageAsyncTaskInterface{
		void notifyMessage(Bitmap bitmap);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first argument passed to execute is used as the URL.
		String imgUrl = params[0];
		HttpURLConnection httpurlconnection = null;
		// 定义输入流
		InputStream inputStream = null;
		try {
			// 获取URL对象
			URL url = new URL(imgUrl);
			// 获取URL连接
			httpurlconnection = (HttpURLConnection) url.openConnection();
			inputStream = httpurlconnection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError err) {   
			System.gc(); //通知Java回收内存  
			MLog.e("ImageAsyncTask", "加载图片内存溢出!");  
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
					
				}
				if (httpurlconnection != null) {
					httpurlconnection.disconnect();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Receives null when the download or decoding failed, so the callback has to handle it.
		imageAsyncTaskInterface.notifyMessage(result);
	}

}
