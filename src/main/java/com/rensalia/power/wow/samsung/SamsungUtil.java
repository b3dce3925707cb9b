/*
 * Reports whether the device model appears, ignoring case, in the semicolon-separated
 * "samsung.model" property, and returns false when that property is missing or empty.
 */
package com.rensalia.power.wow.samsung;

import android.content.Context;
import android.os.Build;

import com.rensalia.power.wow.config.NetProperties;

public class SamsungUtil {
	/**
	 * 是否三星手机
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSamsung(final Context context) {
		boolean re = false;
		String mmodels = NetProperties.getInstance(context).getStringProperty("samsung.model", null);
		String mmodel = Build.MODEL;
		if (mmodels != null && !mmodels.equals("")) {
			// Appending ";" to both strings makes a match end at a separator. For example, the
			// list "GT-I9300;GT-I9100" becomes "gt-i9300;gt-i9100;" and the model "GT-I9300"
			// becomes "gt-i9300;", which is found. The start of the match is not anchored, so a
			// model that ends another entry also matches.
			mmodels = mmodels.toLowerCase() + ";";
			mmodel = mmodel.toLowerCase() + ";";
			if (mmodels.indexOf(mmodel) > -1) {
				re = true;
			}
		}
		return re;
	}
}
