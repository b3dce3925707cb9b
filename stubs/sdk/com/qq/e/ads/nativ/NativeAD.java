// Stand-in for com.qq.e.ads.nativ.NativeAD (GDT / Tencent ads SDK). Plain: no ad server, so a load
// reports onNoAD on the main thread, unless a test supplies ads in `ads`: then up to the asked
// number of them come to onADLoaded.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {

	/** The error code reported when no ad fills. */
	public static final int NO_AD = 501;

	/** Ads a test supplies; empty means no ad fills. */
	public static final List<NativeADDataRef> ads = new ArrayList<NativeADDataRef>();

	public interface NativeAdListener {

		void onADLoaded(List<NativeADDataRef> list);

		void onNoAD(int errorCode);

		void onADError(NativeADDataRef adData, int errorCode);

		void onADStatusChanged(NativeADDataRef adData);
	}

	private final NativeAdListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
		mListener = listener;
	}

	public void loadAD(final int count) {
		final List<NativeADDataRef> loaded;
		synchronized (ads) {
			loaded = new ArrayList<NativeADDataRef>(ads.subList(0, Math.min(count, ads.size())));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loaded.isEmpty()) {
					mListener.onNoAD(NO_AD);
				} else {
					mListener.onADLoaded(loaded);
				}
			}
		});
	}
}
