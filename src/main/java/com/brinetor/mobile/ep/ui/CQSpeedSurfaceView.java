/*
 * Draws a speedometer-style dial: a scaled dial image, a button image with a centered label in the
 * lower half, and a pointer image rotated about the view center. setValue animates a Scroller's X
 * from its last target to the new value over 1500 ms. computeScroll turns each interpolated X into
 * an angle through computeAngle and stores it with setRotate, whose invalidate triggers the next
 * frame. Layout precomputes the scale, the three matrices and the button's hit rectangle, which
 * dispatchDraw and onTouchEvent then read. A touch released inside that rectangle calls the
 * registered ButtonOnClickListener.
 */
package com.brinetor.mobile.ep.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

public class CQSpeedSurfaceView  extends LinearLayout  {
    private static final String TAG = CQSpeedSurfaceView.class.getSimpleName();
    private Bitmap circleImage, pointImage, buttonImage;
    private Matrix circleImageMatrix, pointerMatrix, buttonMatrix;
    /**
     * Pointer angle in degrees for a value of zero; the dial sweep starts here.
     */
    private static final float ZERO = -30;
    private float oldRotate = ZERO;
    private String text = "测速";
    /**
     * Button hit rectangle in view pixels. While all four stay -1 (before the first layout), no
     * touch can pass the strict comparisons in onTouchEvent.
     */
    private int buttonMinX = -1, buttonMaxX = -1, buttonMinY = -1, buttonMaxY = -1;
    /**
     * Used only as a value interpolator: its X holds the displayed value, not a scroll position of
     * the view.
     */
    Scroller mScroller;
    public interface ButtonOnClickListener {
        void onClick();
    }
    private ButtonOnClickListener listener = null;
    private float scale;
    private Paint textPaint;

    public CQSpeedSurfaceView(Context context) { super(context); init();  }


    public CQSpeedSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public void setButtonOnClickListener(ButtonOnClickListener listener) {
        this.listener = listener;
    }

    private void init() {



        mScroller=new Scroller(getContext());
        circleImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.dial_plate_cq);
        pointImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_speed_pointer1_cq);
        buttonImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.speed_test_btn_bg_cq);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.diagnosttic_text_color));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Label size is 13.5 dp converted to pixels, e.g. 27 px at density 2.
        float textSize = 9 * dm.density*1.5f;
        textPaint.setTextSize(textSize);

    }

    public void setTextSize(float textSize){
        textPaint.setTextSize(textSize);
    }

    public void stop(){
        // Moves the animation's target to zero, so the next setValue animates from zero rather
        // than from the previous value.
        mScroller.setFinalX(0);
        mScroller.setFinalY(0);
    }
    /**
     * Locks on this view, the same monitor the drawing block in dispatchDraw holds.
     */
    public synchronized void setValue(double speed){
        // Starts from the previous target, not the pointer's current spot, so an update arriving
        // mid-animation restarts from that target. The int cast truncates toward zero, e.g. 512.9
        // ends the animation at 512.
        mScroller.startScroll(mScroller.getFinalX(), 0, (int) (speed - mScroller.getFinalX()),0,1500);
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Matrices and hit bounds depend only on the size, so they are rebuilt only when it
        // changes.
        if (changed) {
            scale = computeScale();
            circleImageMatrix = computeCircleMatrix();
            pointerMatrix = computePointerMatrix();
            buttonMatrix = computeButtonMatrix();
            computeButtonClickArea();
        }
    }
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Returns false once the 1500 ms animation ends, which stops the redraw chain started by
        // setRotate's invalidate.
        if(mScroller.computeScrollOffset()){
            int mCurrentX = mScroller.getCurrX();
            float angle = computeAngle(mCurrentX);
            setRotate(angle);
        }
    }

    /**
     * 根据当前X来计算表针旋转角度
     *
     * @param xValue 当前x来计算表针旋转角度
     */
    public float computeAngle(int xValue) {

        float rotate = 0F;
        // Maps 0..10240 linearly onto 200 degrees starting at ZERO, e.g. 5120 gives 100 - 30 = 70
        // degrees and 10240 gives 170.
        if (xValue <= 10240)
            rotate = xValue * 200 / 10240f + ZERO;
        else {
            // Values above 10240 are clamped, so the angle stays at 170 degrees.
            int xCorrespondingValue = xValue > 10240 ? 10240 : xValue;
            rotate = ((xCorrespondingValue - 10240) * 40f) / 10240 + 170;
        }
        return rotate;

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        synchronized (this) {
            Bitmap mybmp = null;
            try {
                // Everything is drawn into a view-sized offscreen bitmap first. A zero width or
                // height makes createBitmap throw, which the catch only logs, so nothing of the
                // dial is drawn that frame.
                mybmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas myCanvas = new Canvas(mybmp);
                drawImage(myCanvas);
                canvas.drawBitmap(mybmp, 0, 0, null);

                if (mybmp != null) {
                    mybmp.recycle();
                    mybmp = null;
                }
            } catch (Exception e) {
                MLog.e(TAG,e.getLocalizedMessage(),e);
            } finally {
                if (mybmp != null) {
                    try {
                        mybmp.recycle();
                    } catch (Exception e) {
                        MLog.e(TAG,e.getLocalizedMessage(),e);
                    }
                }
            }
        }
        // Children are drawn afterwards, on top of the dial.
        super.dispatchDraw(canvas);
    }

    private void drawImage(Canvas canvas) {

        // 消除锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawBitmap(circleImage, circleImageMatrix, null);
        // Drawing order sets stacking: dial, then button, then label, then pointer on top.
        canvas.drawBitmap(buttonImage, buttonMatrix, null);
        if (text != null && !text.equals("")) {
            final float[] textPosition = computeTextPosition(scale);
            canvas.drawText(text, textPosition[0], textPosition[1], textPaint);
        }
        // 画表针
        canvas.rotate(oldRotate, getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(pointImage, pointerMatrix, null);
        canvas.save();


    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (buttonMinX < x && buttonMaxX > x && buttonMinY < y
                    && buttonMaxY > y) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        }
        // Consumes every event, including ACTION_DOWN, which is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measure(widthMeasureSpec);
        int heightSize = measure(heightMeasureSpec);
        // Forces a square of the smaller side so the dial fits both ways.
        if (widthSize > heightSize) {
            setMeasuredDimension(heightSize, heightSize);
        } else {
            setMeasuredDimension(widthSize, widthSize);
        }
    }


    private int measure(int measurespect) {
        // 300 px applies only to UNSPECIFIED; AT_MOST and EXACTLY both take the given size.
        int result = 300;
        int specMode = MeasureSpec.getMode(measurespect);
        int specSize = MeasureSpec.getSize(measurespect);

        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }


    public void setRotate(float rotate) {
        this.oldRotate = rotate;
        invalidate();
    }

    private float[] computeTextPosition(float scale) {
        float[] result = new float[2];
        if (text != null && !text.equals("")) {
            float ch = buttonImage.getHeight() * scale;
            float cw = buttonImage.getWidth() * scale;
            float dx = getWidth() / 2 - cw / 2;
            // Same placement as computeButtonMatrix, so the label sits over the button.
            float dy = (getHeight() / 2 - ch) / 2 + getHeight() / 2;

            // 计算文字长度
            float textHeight = textPaint.measureText("yY");
            // Centers the label horizontally by taking half the space the text leaves within the
            // button width.
            float textoffset = (cw - textPaint.measureText(text)) / 2.0f;
            result[0] = dx + textoffset;
            result[1] = dy + ch / 2 + textHeight / 5;
        }
        return result;

    }

    private Matrix computeButtonMatrix() {
        Matrix result = new Matrix();
        float ch = buttonImage.getHeight() * scale;
        float cw = buttonImage.getWidth() * scale;
        float dx = getWidth() / 2 - cw / 2;
        // Centers the button vertically within the lower half. For example, height 600 and a
        // scaled button height of 100 give (300 - 100) / 2 + 300 = 400, so the button spans 400 to
        // 500.
        float dy = (getHeight() / 2 - ch) / 2 + getHeight() / 2;
        buttonMinX = (int) dx;
        buttonMaxX = (int) (dx + cw);
        buttonMinY = (int) dy;
        buttonMaxY = (int) (dy + ch);
        result.setScale(scale, scale);
        result.postTranslate(dx, dy);
        return result;
    }

    /**
     * Recomputes the same bounds computeButtonMatrix already set; onLayout calls both.
     */
    private void computeButtonClickArea() {
        float ch = buttonImage.getHeight() * scale;
        float cw = buttonImage.getWidth() * scale;
        float dx = getWidth() / 2 - cw / 2;
        float dy = (getHeight() / 2 - ch) / 2 + getHeight() / 2;
        buttonMinX = (int) dx;
        buttonMaxX = (int) (dx + cw);
        buttonMinY = (int) dy;
        buttonMaxY = (int) (dy + ch);
    }

    // 计算外圈Matrix
    private Matrix computeCircleMatrix() {
        Matrix result = new Matrix();
        float ch = circleImage.getHeight();
        float cw = circleImage.getWidth();
        // Centers the scaled dial in the view.
        float dx = getWidth() / 2 - scale * cw / 2;
        float dy = getHeight() / 2 - scale * ch / 2;
        result.setScale(scale, scale);
        result.postTranslate(dx, dy);
        return result;
    }

    // 计算表针矩阵
    private Matrix computePointerMatrix() {
        Matrix result = new Matrix();
        float ph = pointImage.getHeight();
        float pw = pointImage.getWidth();
        // Centers the scaled pointer on the view center, the pivot drawImage rotates about.
        float dy = getHeight() / 2f - scale * ph / 2;
        float dx = getWidth() / 2f - scale * pw / 2;
        result.setScale(scale, scale);
        result.postTranslate(dx, dy);
        return result;
    }


    // 计算缩放比例
    private float computeScale() {
        float ch = circleImage.getHeight();
        float cw = circleImage.getWidth();
        // Takes the smaller ratio so the whole dial fits, e.g. a 600x600 view and a 400x300 dial
        // give 1.5 rather than 2.
        float pro1 = getWidth() / cw;
        float pro2 = getHeight() / ch;

        if (pro1 > pro2)
            return pro2;
        else
            return pro1;
    }
}
