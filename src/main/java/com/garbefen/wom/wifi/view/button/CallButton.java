/*
 * Builds an in-call button as a compound view. It inflates call_button_layout into itself and
 * fills the image, label and background from XML attributes. Only the attribute constructor
 * inflates the layout, so the child views that setImage looks up exist only on buttons built that
 * way.
 */
package com.garbefen.wom.wifi.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

/**
 * Desc : 通话内按钮
 */
public class CallButton extends RelativeLayout {
    private final static String TAG = CallButton.class.getSimpleName();

    public CallButton(Context context) {
        super(context);
    }

    public CallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context);
    }

    protected void initView(AttributeSet attrs, Context context) {
        //加载布局
        inflate(context, R.layout.call_button_layout, this);

        setClickable(true);
        setFocusable(true);
        //获取自定义属性
        if (attrs != null) {
            // The three values are read by position in the CallButton styleable (0, 1, 2).
            // Recycling right after the reads is safe because the drawable and string are already
            // held in locals.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.CallButton);
            Drawable bgDrawable = typedArray.getDrawable(0);
            Drawable imgDrawable = typedArray.getDrawable(1);
            String textValue = typedArray.getString(2);
            typedArray.recycle();

            MLog.d(TAG,"Init, textValue "+textValue);
            // An attribute that is absent yields null here, which leaves the image and label empty
            // and clears the background.
            setImage(imgDrawable);
            ((TextView) findViewById(R.id.call_button_text)).setText(textValue);
            setBackgroundDrawable(bgDrawable);
        }
    }

    /**
     * 设置图片
     *
     * @param stringId 图片资源
     */
    public void setImage(int stringId) {
        setImage(getResources().getDrawable(stringId));
    }

    public void setImage(Drawable drawable) {
        ((ImageView) findViewById(R.id.call_button_image)).setImageDrawable(drawable);
    }

    /**
     * Replaces the whole background set from the XML attribute.
     */
    public void setBgImage(int drawableId) {
        setBackgroundResource(drawableId);
    }
}
