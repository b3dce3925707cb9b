package com.brinetor.mobile.ep.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 统一测速的仪表盘，与 CQSpeedSurfaceView 相同
 */
public class SpeedSurfaceView extends CQSpeedSurfaceView {

    public SpeedSurfaceView(Context context) {
        super(context);
    }

    public SpeedSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
