/*
 * Builds a tab as a compound view with an image, a label, a red dot and a badge for missed counts.
 * It inflates tab_button_layout into itself and styles the label from TabButton attributes by
 * index 0 to 3, where a color or size of 0 keeps the layout's value. The badge is created lazily
 * by whichever of setMiss or setToggle runs first, is attached to tab_Misstip_layout, and is
 * reused afterwards. The red dot is looked up only when attributes are present, so setRedDot and
 * removeRedDot rely on the attribute constructor having received attrs.
 */
package com.garbefen.wom.wifi.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.module.calllog.bean.BadgeView;

/**
 * Desc : Tab按钮
 */
public class TabButton extends RelativeLayout {
    private final static String TAG = TabButton.class.getSimpleName();
    /**
     * Stays null until setMiss or setToggle first needs it.
     */
    private BadgeView badgeView;
    /**
     * Assigned only inside the attrs branch of initView.
     */
    ImageView reddot;

    public TabButton(Context context) {
        super(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context);
    }

    protected void initView(AttributeSet attrs, Context context) {
        //加载布局
        inflate(context, R.layout.tab_button_layout, this);

        setClickable(true);
        setFocusable(true);
        //获取自定义属性
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.TabButton);
            Drawable imgDrawable = typedArray.getDrawable(0);
            String textValue = typedArray.getString(1);
            int textColor = typedArray.getColor(2, 0);
            int textSize = typedArray.getInt(3, 0);
            typedArray.recycle();

            MLog.d(TAG,"Init, textValue "+textValue);
            setImage(imgDrawable);
            TextView textView = (TextView) findViewById(R.id.tab_button_text);
            reddot = (ImageView) findViewById(R.id.tab_rr);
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
        ((ImageView) findViewById(R.id.tab_button_image)).setImageDrawable(drawable);
    }

    /**
     * A count of 0 hides the badge; any other value shows it as text. For example, 3 shows "3",
     * and a negative count is shown with its sign.
     */
    public void setMiss(int n) {
        if (badgeView == null) {
            RelativeLayout img = (RelativeLayout) findViewById(R.id.tab_Misstip_layout);
            badgeView = new BadgeView(getContext(), img);
        }
        if (n == 0)
            badgeView.hide();
        else {
            badgeView.show();
            badgeView.setText("" + n);
        }
    }

    /**
     * Uses the same lazily created badge as setMiss, so toggling acts on whatever count setMiss
     * last set.
     */
    public void setToggle() {
        if (badgeView == null) {
            RelativeLayout img = (RelativeLayout) findViewById(R.id.tab_Misstip_layout);
            badgeView = new BadgeView(getContext(), img);

        }
        badgeView.toggle();
    }

    /**
     * These calls change only the visibility of the dot that initView found; they never create it.
     */
    public void setRedDot() {
        reddot.setVisibility(View.VISIBLE);
    }

    public void removeRedDot() {
        reddot.setVisibility(View.GONE);
    }

}
