/*
 * Implements a dial-pad key as an image button. The key's symbol comes from an XML attribute, and
 * a static table maps it to an int value. Each click first posts a SwithEvent on the default
 * EventBus, then passes the button to a listener taken from the hosting activity. Which listener
 * is used depends on the context type at construction.
 */
package com.garbefen.wom.wifi.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.common.event.SwithEvent;
import com.garbefen.wom.wifi.module.call.CallInOutActivity;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DialButton extends ImageButton implements View.OnClickListener {
    private static final String TAG = DialButton.class.getSimpleName();
    /**
     * Stays empty when the view is built without attributes.
     */
    private String mSymbol="";
    private View.OnClickListener mListener;
    /**
     * The table maps "0" through "9", then "*" and "#", to the consecutive values 7 through 18.
     * For example, "5" maps to 12 and "#" to 18.
     */
    private static final Map<String,Integer> mKeyCode = new HashMap<String,Integer>();
    static{
        mKeyCode.put("0",7);
        mKeyCode.put("1",8);
        mKeyCode.put("2",9);
        mKeyCode.put("3",10);
        mKeyCode.put("4",11);
        mKeyCode.put("5",12);
        mKeyCode.put("6",13);
        mKeyCode.put("7",14);
        mKeyCode.put("8",15);
        mKeyCode.put("9",16);
        mKeyCode.put("*",17);
        mKeyCode.put("#",18);
    }
    /**
     * Keeps its default of 0 when no attributes are given.
     */
    private int KeyEventValue;

    public DialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        //绑定事件
        if (context instanceof WifiHomeActivity) {
            WifiHomeActivity act = (WifiHomeActivity) context;
            mListener = act.mDialClickListener;
        }else if (context instanceof CallInOutActivity){
            CallInOutActivity act = (CallInOutActivity) context;
            mListener = act.mDialClickListener;
        }
        //获取自定义属性
        if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.DialButton);
			mSymbol = typedArray.getString(0);
			typedArray.recycle();
            KeyEventValue = mKeyCode.get(mSymbol);
			MLog.d(TAG,"Init, mSymbol: "+mSymbol);
		}
        //设置点击监听
        setOnClickListener(this);
    }
    /**
     * The event is posted before the listener runs. The button itself is passed so the listener
     * can read getmSymbol and getKeyEventValue.
     */
    @Override
    public void onClick(View v) {
        //事件发布
        EventBus.getDefault().post(new SwithEvent());
        //事件调用
        mListener.onClick(this);
    }

    public String getmSymbol() {
        return mSymbol;
    }

    public int getKeyEventValue() {
        return KeyEventValue;
    }
}
