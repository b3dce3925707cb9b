/*
 * Builds a function button as a compound view: an image with a label beneath or beside it. It
 * inflates fun_button_layout into itself and reads an image, text, text color and text size from
 * the TabButton styleable, by index 0 to 3. A color or size of 0 means the layout's own value is
 * kept, so a fully transparent text color cannot be set from XML. setImage and setText find their
 * child views by id, which exist only after the attribute constructor has inflated the layout.
 */
package com.garbefen.wom.wifi.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

public class FunButton extends RelativeLayout {
    private final static String TAG = FunButton.class.getSimpleName();

    public FunButton(Context context) {
        super(context);
    }

    public FunButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context);
    }

    protected void initView(AttributeSet attrs, Context context) {
        //加载布局
        inflate(context, R.layout.fun_button_layout, this);

        setClickable(true);
        setFocusable(true);
        //获取自定义属性
        if (attrs != null) {
            // This reads the TabButton styleable, so the button takes the same attributes as a
            // tab.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.TabButton);
            Drawable imgDrawable = typedArray.getDrawable(0);
            String textValue = typedArray.getString(1);
            int textColor = typedArray.getColor(2, 0);
            // The size is read as a plain int and applied in sp. For example, a value of 14 gives
            // 14sp text.
            int textSize = typedArray.getInt(3, 0);
            typedArray.recycle();

            MLog.d(TAG,"Init, textValue "+textValue);
            setImage(imgDrawable);
            TextView textView = (TextView) findViewById(R.id.fun_button_text);
            textView.setText(textValue);
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
            if (textSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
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
        ((ImageView) findViewById(R.id.fun_button_image)).setImageDrawable(drawable);
    }

    /**
     * Resolves the string resource and passes it to setText(String).
     */
    public void setText(int stringId) {
        setText(getResources().getString(stringId));
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.fun_button_text)).setText(text);
    }
}
