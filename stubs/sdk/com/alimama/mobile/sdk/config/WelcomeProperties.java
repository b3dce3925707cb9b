// Stand-in for com.alimama.mobile.sdk.config.WelcomeProperties (AdsMogo / alimama ads SDK): what a
// welcome ad needs: where, which ad slot, how long, and who hears its events.
package com.alimama.mobile.sdk.config;

import android.content.Context;
import android.view.ViewGroup;

import com.adsmogo.listener.AdsMogoWelcomeListener;

public class WelcomeProperties {

	final Context context;
	final String adId;
	final long startMillis;
	final long endMillis;
	final AdsMogoWelcomeListener listener;
	ViewGroup container;

	public WelcomeProperties(Context context, String adId, long startMillis, long endMillis,
			AdsMogoWelcomeListener listener) {
		this.context = context;
		this.adId = adId;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
		this.listener = listener;
	}

	public void setWelcomeContainer(ViewGroup container) {
		this.container = container;
	}
}
