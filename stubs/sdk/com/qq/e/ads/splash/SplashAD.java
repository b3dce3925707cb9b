// Stand-in for com.qq.e.ads.splash.SplashAD (GDT / Tencent ads SDK). Plain: no ad server, so no ad
// fills and the listener hears onNoAD on the main thread, unless a test supplies an ad image in
// `ad`: then it is shown in the container (onADPresent), a tap reports onADClicked, and after
// `showMillis` it is dismissed (onADDismissed).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SplashAD {

	/** The error code reported when no ad fills. */
	public static final int NO_AD = 501;

	/** An ad a test supplies; null means no ad fills. */
	public static volatile Bitmap ad;
	public static volatile long showMillis = 3000;

	public SplashAD(Activity activity, final ViewGroup container, String appId, String posId,
			final SplashADListener listener) {
		final Bitmap supplied = ad;
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (supplied == null) {
					listener.onNoAD(NO_AD);
					return;
				}
				ImageView image = new ImageView(container.getContext());
				image.setImageBitmap(supplied);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onADClicked();
					}
				});
				container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				listener.onADPresent();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listener.onADDismissed();
					}
				}, showMillis);
			}
		});
	}
}
