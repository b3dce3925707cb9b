package com.garbefen.wom.wifi.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;

/**
 * Shows contact photos by photo id, with a memory cache; ids without a photo show the default
 * image.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> sMemCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private Context mContext;
	private int default_image_res_id;

	public ImageLoader(Context context, int defaultImageResId) {
		mContext = context.getApplicationContext();
		default_image_res_id = defaultImageResId;
	}

	public void setDefault_image_res_id(int resId) {
		default_image_res_id = resId;
	}

	public void displayImage(String photoId, ImageView imageView) {
		Bitmap bitmap = sMemCache.get(photoId);
		if (bitmap == null) {
			long id = 0;
			try {
				id = Long.parseLong(photoId);
			} catch (Exception e) {
				id = 0;
			}
			bitmap = ContactsQuery.getContactInfoPhoto(mContext, id);
			if (bitmap != null) {
				sMemCache.put(photoId, bitmap);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (default_image_res_id != 0) {
			imageView.setImageResource(default_image_res_id);
		}
	}

	public void removeBitmapFromMemCache(String photoId) {
		sMemCache.remove(photoId);
	}
}
