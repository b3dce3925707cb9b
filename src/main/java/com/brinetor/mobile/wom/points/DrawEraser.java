/*
 * Scratch-card view. A cover image, scaled to the view's size, is copied into a private bitmap.
 * Touch moves, while enabled, erase line segments from that bitmap. onTouchEvent only records
 * points and calls invalidate. onDraw builds the layer when mcanvas is null, clears the segment
 * from the last point to the current one, and copies the layer to the screen. restore and
 * destroyDrawingCache drop mcanvas, so the next draw rebuilds a full cover. Lifting the finger
 * notifies OnStopEraserListener.
 */
package com.brinetor.mobile.wom.points;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.BitmapHelper;
import com.rensalia.power.mobileservice.log.MLog;

import java.io.IOException;

/**
 * 抽奖橡皮擦绘画 
 */

public class DrawEraser extends View {

	private static final String TAG = DrawEraser.class.getSimpleName();
	/**
	 * Path passed to BitmapHelper.getBitmapFile. If loading from it fails,
	 * R.drawable.scratch_card_area is used instead.
	 */
	private static final String FILE = "images/scratch_card_area.png";
	
	private Paint mPaint = null;
	private float mCurrentMotionX;
	private float mCurrentMotionY;
	private float mLastMotionX;
	private float mLastMotionY;

	Bitmap bitmap = null;
	Canvas mcanvas = null;
	/**
	 * Starts true and is only ever set to false in onDraw. After the first draw, the layer is
	 * rebuilt only when mcanvas is null.
	 */
	private boolean updateLayer = true;
	private Context context;
	/**
	 * Off by default, so touches are ignored until setEnable(true) is called.
	 */
	private boolean enable = false;
	/**
	 * True between the first ACTION_MOVE of a gesture and its ACTION_UP.
	 */
	private boolean isMoving = false;
	
	private OnStopEraserListener onStopEraserListener;

	public void setOnStopEraserListener(OnStopEraserListener onStopEraserListener) {
		this.onStopEraserListener = onStopEraserListener;
	}

	/**
	 * Called on every ACTION_UP while erasing is enabled, for example so the caller can check how
	 * much has been scratched.
	 */
	public interface OnStopEraserListener{
		void setStopEraserListener();
	}

	public DrawEraser(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DrawEraser(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DrawEraser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		setBackgroundColor(Color.TRANSPARENT);
		setFocusable(true);
		mPaint = new Paint();
		// With CLEAR, the pixels under a stroke become fully transparent instead of being painted
		// over.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		/**
		 * 此方法是为了不让在绘图时，发现边表示中存在斜坡。如果没有此设置，在绘制函数时，画出来的图就很难看，出现波纹状。
		 */
		mPaint.setAntiAlias(true);
		// Default stroke of 5 pixels; setStrokeWidth can change it at any time.
		mPaint.setStrokeWidth(5.0f);
	}

	public void setStrokeWidth(float width) {
		mPaint.setStrokeWidth(width);
	}

	/**
	 * 是否使之可擦除
	 * 
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * Same as setEnable.
	 */
	public void setEnableEraser(boolean enable) {
		setEnable(enable);
	}

	/**
	 * 当前的涂层图片（擦过的地方透明）
	 */
	public Bitmap getCoverBitmap() {
		// Null before the first draw and after recoverBitmap or destroyDrawingCache.
		return bitmap;
	}

	/**
	 * 释放涂层图片
	 */
	public void recoverBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Always returns true, so the view takes every touch event even while disabled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (enable) {
			final int action = event.getAction();
			final float x = event.getX();
			final float y = event.getY();
			switch (action) {
			// ACTION_DOWN is not handled, so the first move only sets the start point. Example: a
			// move to (10,10) stores it as the last point; a move to (15,12) sets the current
			// point and calls invalidate; onDraw then clears from (10,10) to (15,12).
			case MotionEvent.ACTION_MOVE: {
				/**
				 * 主要是为了不让一开始，由开始位置到终点位置中间不要出现轨迹。就算是因为手指的滑动没有偏差，也不要有滑动到某点后，都因此要在原地点打个标志。
				 */
				if (isMoving) {
					mCurrentMotionX = x;
					mCurrentMotionY = y;
					invalidate();
				} else {
					mLastMotionX = x;
					mLastMotionY = y;
					isMoving = true;
				}
				break;
			}
			// Resetting isMoving means the next gesture begins a new segment instead of joining
			// onto this one.
			case MotionEvent.ACTION_UP: {
				isMoving = false;
				if (onStopEraserListener != null) {
					onStopEraserListener.setStopEraserListener();						
				}
				break;
			}
			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		/**
		 * if条件，第一次进来，必然是空的。
		 * 第二次假如收到updateLayer = false，继续后面的操作，进行叠加利用。
		 * 但如果收到updateLayer = true，那么会再创建一个Canvas
		 */
		if (mcanvas == null || updateLayer) {
			//图和画布的关系
			//表示不叠加利用，就获取原来的图片，再建立Canvas，并把原来的图设置为背景。
			Bitmap bm = getBitmap();
			// The old layer is recycled before it is replaced, so only one full-size layer is kept
			// at a time.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// ARGB_4444 keeps an alpha channel, which cleared pixels need to show what is behind
			// the view. getWidth and getHeight must be above zero, which means the view must
			// already be laid out, or createBitmap throws.
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
			mcanvas = new Canvas();
			mcanvas.setBitmap(bitmap);

			// The scaled cover is copied into the layer, so the source can be recycled straight
			// away.
			mcanvas.drawBitmap(bm, 0, 0, null);
			//立即释放原图
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			updateLayer = false;
		}
		//有了自己的画布，接下来，就是画线了。
		mcanvas.drawLine(mLastMotionX, mLastMotionY, mCurrentMotionX, mCurrentMotionY, mPaint);

		// The current point becomes the next segment's start, so the segments join into one
		// stroke.
		mLastMotionX = mCurrentMotionX;
		mLastMotionY = mCurrentMotionY;

		//系统画布才是最最后的观众表示，之前其它的都是在创造。
		canvas.drawBitmap(bitmap, 0, 0, null);

		super.onDraw(canvas);
	}

	/**
	 * Tries the file first and falls back to the drawable on IOException. The source is then
	 * scaled to the view's current size and recycled.
	 */
	private Bitmap getBitmap() {
		Bitmap bm;
		
		try {
			bm = BitmapHelper.getBitmapFile(context, FILE, 1024);
		}catch (IOException e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
			//加载指定图片
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.scratch_card_area);
		}
		Bitmap cbm = Bitmap.createScaledBitmap(bm, getWidth(), getHeight(), true);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
		return cbm;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void destroyDrawingCache() {
		// Also clears mcanvas, so the next onDraw rebuilds a full cover.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
		mcanvas = null;
		super.destroyDrawingCache();
	}

	/**
	 * 重置
	 */
	public void restore() {
		// Nulling mcanvas makes the next onDraw rebuild the cover, which brings back every
		// scratched area.
		mcanvas = null;
		invalidate();
	}
}
