// Stand-in for com.superbearman6.imagecachetatics.ImageCacheManager (an image cache library):
// downloads an image once and keeps the decoded bitmaps in memory, the most recently used
// max_num of them, one cache per name.
package com.superbearman6.imagecachetatics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCacheManager {

	private static final Map<String, ImageCacheManager> sCaches = new HashMap<String, ImageCacheManager>();

	private int mMaxNum = 20;
	private final LinkedHashMap<String, Bitmap> mCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > mMaxNum;
		}
	};

	private ImageCacheManager() {
	}

	public static synchronized ImageCacheManager getImageCacheService(Context context, int mode, String name) {
		ImageCacheManager manager = sCaches.get(name);
		if (manager == null) {
			manager = new ImageCacheManager();
			sCaches.put(name, manager);
		}
		return manager;
	}

	public synchronized void setMax_num(int maxNum) {
		mMaxNum = maxNum;
	}

	/** The bitmap at the URL, from memory if there, else downloaded; null when it cannot be had. */
	public Bitmap downlaodImage(URL url) {
		String key = url.toString();
		synchronized (this) {
			Bitmap cached = mCache.get(key);
			if (cached != null) {
				return cached;
			}
		}
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (bitmap != null) {
			synchronized (this) {
				mCache.put(key, bitmap);
			}
		}
		return bitmap;
	}
}
