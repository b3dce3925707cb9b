/*
 * Stacks two children vertically, a main view and a strip one sixth its height below it, and
 * scrolls the content up by as much as scrollerHight pixels (80 dp) to reveal the strip. When
 * enabled, onInterceptTouchEvent follows vertical drags, clamping scrollOffset to
 * 0..scrollerHight. On release it snaps to screen 1 (fully shifted) or screen 0, chosen by fling
 * speed or by the halfway point. setToScreen and setScreen instead animate the shift through the
 * Scroller, which computeScroll applies frame by frame. Drag deltas are derived from scrollOffset,
 * so it has to match the view's actual scroll position.
 */
package com.brinetor.mobile.ep.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyVerticalScrollor extends ViewGroup {

  private VelocityTracker mVelocityTracker;
  private Scroller mScroller;


  public MyVerticalScrollor(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.mScroller = new Scroller(context);

    // Maximum shift: 80 dp in pixels.
    scrollerHight = Dp2Px(DEFAULT_HEIGHT);

  }

  public MyVerticalScrollor(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyVerticalScrollor(Context context) {
    this(context, null);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childLeft = 0;
    int childTop = 0;

    // Expects at least two children; index 0 is laid out at the top with its measured height.
    View mainView = getChildAt(0);
    int mainHeight = mainView.getMeasuredHeight();
    mainView.layout(childLeft, childTop, childLeft
        + mainView.getMeasuredWidth(), childTop + mainHeight);
    childTop += mainHeight;


    View subView = getChildAt(1);
    // The second child's height is one sixth of the first's, not its own measured height, e.g. a
    // 600 px main view gives a 100 px strip.
    int subHeight = (int) (mainHeight / 6.0f);
    subView.layout(childLeft, childTop,
        childLeft + subView.getMeasuredWidth(), childTop + subHeight);


  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Each child gets the parent's own specs unchanged, so both may measure as tall as the parent.
    getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);

    getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);


  }

  private int mCurScreen = 0;
  private int mTouchState = TOUCH_STATE_REST;
  private int mTouchSlop;

  private float mLastMotionY;

  private static final int TOUCH_STATE_REST = 0;
  private static final int SNAP_VELOCITY = 600;



  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {

    // Drags are followed only here. When enableTouch is false, the group moves only through
    // setToScreen, setScreen or snapToScreen.
    if (enableTouch == true) {
      if (mVelocityTracker == null) {
        mVelocityTracker = VelocityTracker.obtain();
      }
      mVelocityTracker.addMovement(ev);

      final int action = ev.getAction();
      // Holds the Y coordinate despite its name.
      final float x = ev.getY();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          // A touch during an animation stops it where it is.
          if (mScroller.isFinished()==false) {
            mScroller.abortAnimation();
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
          }
          mLastMotionY = x;
          break;
        case MotionEvent.ACTION_MOVE:
          int deltaY = (int) (mLastMotionY - x);
          mLastMotionY = x;

          if (deltaY > 0) {
            // dragged upwards
            if (scrollOffset < scrollerHight) {
              final int availableDy = scrollerHight
                  - scrollOffset;
              // Clamps so scrollOffset never passes scrollerHight, e.g. with a 160 px limit,
              // offset 150 and a 20 px drag move only 10.
              deltaY = (deltaY > availableDy) ? availableDy : deltaY;
            } else {
              deltaY = 0;
            }
          } else if (deltaY < 0) {
            // dragged downwards
            if (scrollOffset > 0) {
              final int availableDy = -scrollOffset;
              // Likewise keeps scrollOffset from going below zero.
              deltaY = (deltaY < availableDy) ? availableDy : deltaY;
            } else {
              deltaY = 0;
            }
          }
          scrollOffset += deltaY;
          scrollBy(0, deltaY);
          break;
        case MotionEvent.ACTION_UP:
          final VelocityTracker velocityTracker = mVelocityTracker;
          // Velocity is in pixels per second; a negative value means an upward fling.
          velocityTracker.computeCurrentVelocity(1000);

          int velocityY = (int) velocityTracker.getYVelocity();

          // A fast upward fling from screen 0 reveals the strip, and a fast downward fling from
          // screen 1 hides it. Otherwise the nearer end wins, e.g. offset 90 of 160 goes to screen
          // 1.
          if (velocityY < -SNAP_VELOCITY && mCurScreen == 0) {

            snapToScreen(1);
          } else if (velocityY > SNAP_VELOCITY && mCurScreen == 1) {

            snapToScreen(0);
          } else {

            if (scrollOffset > (scrollerHight / 2)) {
              snapToScreen(1);
            } else {
              snapToScreen(0);
            }
          }

          if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
          }

          mTouchState = TOUCH_STATE_REST;
          break;
        case MotionEvent.ACTION_CANCEL:
          mTouchState = TOUCH_STATE_REST;
          break;
      }
    }

    // Interception itself is left to the ViewGroup default; this method only watches the event
    // stream.
    return super.onInterceptTouchEvent(ev);
  }

  private int scrollOffset = 0;
  private static final int DEFAULT_HEIGHT = 80;
  private int scrollerHight ;


  private boolean enableTouch = false;

  public void setEnableTouch(boolean enable) {
    this.enableTouch = enable;
  }


  /**
   * Jumps at once with scrollBy, without animation, and sets scrollOffset to the end matching the
   * screen.
   */
  public void snapToScreen(int whichScreen) {
    int offset;

    if (whichScreen == 1) {
      offset = scrollerHight - scrollOffset;
      scrollOffset = scrollerHight;
    } else {
      offset = -scrollOffset;
      scrollOffset = 0;
    }
    scrollBy(0, offset);

    mCurScreen = whichScreen;



    invalidate();
  }

  public int getCurScreen() {
    return mCurScreen;
  }

  public void setToScreen(int whichScreen, int speed) {

    if (mCurScreen != whichScreen) {
      setScreen(whichScreen, speed);
    }
  }

  private void setScreen(int whichScreen, int speed) {
    // Clamped to a valid child index, so with two children only 0 and 1 remain.
    whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
    mCurScreen = whichScreen;


    mScroller.forceFinished(true);

    if (whichScreen == 0) {
      // Animates over the full scrollerHight from the opposite end, whatever the current offset
      // is; scrollOffset is set to the target immediately.
      mScroller.startScroll(0, scrollerHight, 0, -scrollerHight, speed);
      scrollOffset = 0;
    } else {
      mScroller.startScroll(0, 0, 0, scrollerHight, speed);
      scrollOffset = scrollerHight;
    }

    invalidate();
  }

  private int Dp2Px(float dp) {
    final float scale = this.getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel, e.g. 80 dp at density 1.5 gives 120.
    return (int) (dp * scale + 0.5f);
  }

  public void setToScreen(int whichScreen) {
    setToScreen(whichScreen, 1000);

    // Touch dragging stays on only while the strip is shown (screen 1).
    this.enableTouch = (whichScreen != 0);// 当滑动到第一页，停止touch事件
  }

  public void setScreen(int whichScreen) {
    // A 1 ms duration makes the switch effectively immediate.
    setScreen(whichScreen,1);
  }



  @Override
  public void computeScroll() {
    if (mScroller.computeScrollOffset()) {
      // Moves the view to each interpolated position and keeps requesting frames until the
      // animation ends.
      scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
      postInvalidate();
    }
  }

}
