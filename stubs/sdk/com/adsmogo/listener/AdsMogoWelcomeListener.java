// Stand-in for com.adsmogo.listener.AdsMogoWelcomeListener (AdsMogo ads SDK): welcome (splash) ad events.
package com.adsmogo.listener;

public interface AdsMogoWelcomeListener {

	void onWelcomeClickAd();

	void onWelcomeRealClickAd();

	void onWelcomeError(String error);

	void onWelcomeSucceed();

	void onWelcomeClose();
}
