// Stand-in for com.qq.e.ads.nativ.NativeADDataRef (GDT / Tencent ads SDK): one native ad.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {

	String getTitle();

	String getImgUrl();

	void onExposured(View view);

	void onClicked(View view);
}
