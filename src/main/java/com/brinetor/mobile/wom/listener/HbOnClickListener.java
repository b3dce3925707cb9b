/*
 * Click listener whose handler does nothing, so clicks have no effect.
 */
package com.brinetor.mobile.wom.listener;

import android.view.View;

public class HbOnClickListener implements View.OnClickListener {

    public HbOnClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
