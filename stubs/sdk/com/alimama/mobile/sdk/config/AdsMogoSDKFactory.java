// Stand-in for com.alimama.mobile.sdk.config.AdsMogoSDKFactory (AdsMogo / alimama ads SDK). Plain:
// no ad server, so an attached welcome ad never shows; its listener hears onWelcomeError on the
// main thread.
package com.alimama.mobile.sdk.config;

import android.os.Handler;
import android.os.Looper;

public class AdsMogoSDKFactory {

	private static final AdsMogoSDK sSdk = new AdsMogoSDK();

	public static AdsMogoSDK getAdsMogoSDK() {
		return sSdk;
	}

	public static class AdsMogoSDK {

		public void attach(final WelcomeProperties properties) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (properties.listener != null) {
						properties.listener.onWelcomeError("no ad");
					}
				}
			});
		}
	}
}
