package com.brinetor.mobile.wom.tools;

import android.graphics.Bitmap;

/**

 * 加载网络图片接口

 */

public interface ImageAsyncTaskInterface {

	public void notifyMessage(Bitmap bitmap);
}
