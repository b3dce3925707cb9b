/*
 * A static postOnAnimation hook marked for API level 16; its body takes no action.
 */
package com.brinetor.mobile.wom.view.image;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(value = 16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
    }

}
