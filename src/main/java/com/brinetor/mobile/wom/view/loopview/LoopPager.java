package com.brinetor.mobile.wom.view.loopview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：每隔duration毫秒翻到下一页，可禁止手势滑动
 */
public class LoopPager extends ViewPager {

    private static final int MSG_NEXT = 1;

    private long duration = 5000;
    private boolean noTouchScroll = false;
    private boolean autoCycle = false;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT && autoCycle) {
                PagerAdapter adapter = getAdapter();
                if (adapter != null && adapter.getCount() > 1) {
                    setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                }
                sendEmptyMessageDelayed(MSG_NEXT, duration);
            }
        }
    };

    public LoopPager(Context context) {
        super(context);
    }

    public LoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNoTouchScroll(boolean noTouchScroll) {
        this.noTouchScroll = noTouchScroll;
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeMessages(MSG_NEXT);
        handler.sendEmptyMessageDelayed(MSG_NEXT, duration);
    }

    public void pauseAutoCycle() {
        autoCycle = false;
        handler.removeMessages(MSG_NEXT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noTouchScroll && super.onTouchEvent(ev);
    }
}
