// Stand-in for com.qq.e.ads.splash.SplashADListener (GDT / Tencent ads SDK): splash ad events.
package com.qq.e.ads.splash;

public interface SplashADListener {

	void onADDismissed();

	void onNoAD(int errorCode);

	void onADPresent();

	void onADClicked();
}
