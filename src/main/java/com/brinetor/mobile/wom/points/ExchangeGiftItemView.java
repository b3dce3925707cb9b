/*
 * List item for one gift. It shows the name, the points needed, an image loaded in the background,
 * and either an exchange button or a countdown. setData stores the item, stamps lastTime, runs
 * refreshTime once and starts the image load. Each call to refreshTime subtracts the wall-clock
 * time since the last call from the item's remaining time and writes the result back into the
 * item, so calling it again and again counts down. Clicks open GiftInfoActivity with the item's
 * ids and its remaining time at that moment.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.bean.ExchangeGift;
import com.rensalia.power.mobileservice.log.MLog;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class ExchangeGiftItemView extends LinearLayout {
	private static final String TAG = ExchangeGiftItemView.class.getSimpleName();


	private ImageView giftImageView;
	private TextView giftNameText;
	private TextView needPointsText;
	private Button exchangeButton;
	private View timeLayer;
	private TextView remainTimeText;
	
	/**
	 * Set by refreshTime: "1" when the exchange button shows, "2" while the countdown shows.
	 */
	private String type;			//1:可兑换状态；2：广告倒计时状态
	
	private ExchangeGift item;
	
	private Activity mContext;
	/**
	 * Time of the last countdown step, in milliseconds. refreshTime uses it to measure how much
	 * time has passed.
	 */
	private long lastTime;
	private ExecutorService executorImage;
	private boolean imageSucess = false;
	private boolean isLoading = false;

	public ExchangeGiftItemView(Context context, ExecutorService executorImage) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException. runOnUiThread
		// and startActivity depend on it.
		mContext = (Activity)context;
		this.executorImage = executorImage;
		initCompnents();
		addListener();
	}

	private void initCompnents() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater localInflater = (LayoutInflater) getContext().getSystemService(infService);
		localInflater.inflate(R.layout.points_exchange_gift_item, this, true);
		
		giftImageView = (ImageView) findViewById(R.id.gift_image_view);
		giftNameText = (TextView) findViewById(R.id.gift_name_text);
		needPointsText = (TextView) findViewById(R.id.need_points_text);
		exchangeButton = (Button) findViewById(R.id.exchange_button);
		
		timeLayer = findViewById(R.id.time_layer);
		remainTimeText = (TextView) timeLayer.findViewById(R.id.remain_time_text);
	}
	
	public void setData(ExchangeGift item) {
		
		lastTime = System.currentTimeMillis();
		
		giftNameText.setText(item.getGiftName());
		String str = mContext.getString(R.string.gift_need_points,item.getNeedPoints());
		needPointsText.setText(str);
		
		this.item = item;
		refreshTime();
		reloadImage();
	}
	
	private void reloadImage() {
		// isLoading lets only one load run at a time. Repeated taps while a load is running do
		// nothing.
		if (!isLoading) {
			isLoading = true;
			final String url = this.item.getImg();
			
			Runnable runner = new Runnable() {
				
				@Override
				public void run() {
					try {
						URL img = new URL(url);
						HttpURLConnection connection = (HttpURLConnection) img.openConnection();
						connection.setConnectTimeout(5*1000);
						
						ImageCacheManager imageCacheManager = ImageCacheManager.getImageCacheService(
								mContext, Context.MODE_PRIVATE, "num");
						imageCacheManager.setMax_num(50);
						final Bitmap bm = imageCacheManager.downlaodImage(img);
						
						// A null bitmap counts as a failure, so the catch block shows the failure
						// image.
						if(bm == null){
							throw new Exception("bm==null");
						}
						// ImageView changes must happen on the UI thread, so the bitmap is handed
						// over through runOnUiThread.
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								giftImageView.setImageBitmap(bm );
								if(bm != null && bm.isRecycled()){
									bm.recycle();
								}
							}
						});
						// Once this is set, tapping the image opens the details instead of loading
						// it again.
						imageSucess = true;
					} catch (Exception e) {
						MLog.e(TAG, e.getLocalizedMessage(), e);
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								giftImageView.setImageResource(R.drawable.gift_info_fail);
							}
						});
					}catch(OutOfMemoryError e){
						System.gc();
						MLog.e(TAG, "加载图片内存溢出!");
					}
					// Reset after every outcome, so tapping the image again can retry a failed
					// load.
					isLoading = false;
					
				}
				
			};
			// Falls back to a new thread when the shared executor is missing or shut down.
			if (executorImage != null && !executorImage.isShutdown()) {
				executorImage.execute(runner);
			} else {
				new Thread(runner).start();
			}
		}
	}
	
	public boolean refreshTime() {
		// A remaining time of 0 means no countdown. It returns false and leaves the views as they
		// were.
		if (item.getRemainTime() == 0L) {
			return false;
		} else {
			long currentTime = System.currentTimeMillis();
			// Example: the remaining time is 90000 and the last step was 30000 ms ago. The new
			// remaining time is 60000, which getRemainTime shows as "60秒".
			long diff = currentTime - lastTime;
			lastTime = currentTime;
			
			long tempTime = item.getRemainTime() - diff;
			item.setRemainTime(tempTime);
			// Once time runs out, the button shows and the time is pinned at 0, so later calls
			// return false.
			if (tempTime <= 0L) {
				//未显示广告正常状态
				exchangeButton.setVisibility(View.VISIBLE);
				timeLayer.setVisibility(View.GONE);
				type = "1";
				item.setRemainTime(0L);
			} else {
				exchangeButton.setVisibility(View.GONE);
				timeLayer.setVisibility(View.VISIBLE);
				
				type = "2";
				remainTimeText.setText(getRemainTime(tempTime));
			}
			return true;
		}
	}
	
	/**
	 * All four constants are in milliseconds.
	 */
	private static long DAY_TIME = 1*24*60*60*1000L;
	private static long HOUR_TIME = 1*60*60*1000L;
	private static long MIN_TIME = 1*60*1000L;
	private static long SECOND_TIME = 1*1000L;
	
	/**
	 * Builds days, hours and minutes with strict greater-than checks, and shows seconds only when
	 * nothing larger was added. Example: 3723000 gives "1小时2分". Exactly 60000 skips minutes and
	 * gives "60秒". Values of 1000 or less give "".
	 */
	private String getRemainTime(long time) {
		
		String timeStr = "";
		
		if (time > DAY_TIME) {
			long day = time/DAY_TIME;
			if (day > 0) {
				timeStr += day + "天";
			}
			time = time%DAY_TIME;
		}
		
		if (time > HOUR_TIME) {
			long hour = time/HOUR_TIME;
			if (hour > 0) {
				timeStr = timeStr + hour + "小时";
			}
			time = time%HOUR_TIME;
		}
		
		if (time > MIN_TIME) {
			long min = time/MIN_TIME;
			if (min > 0) {
				timeStr = timeStr + min + "分";
			}
			time = time%MIN_TIME;
		}
		
		// Seconds show only when the string is still empty, so "1小时2分" never gets seconds added.
		if (timeStr.equals("") && time > 1*1000 ) {
			long second = time/SECOND_TIME;
			if (second > 0) {
				timeStr = second + "秒";
			}
		}
		
		return timeStr;
	}
	
	private void addListener() {
		// The exchange button goes to the same details screen as a click on the item.
		exchangeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Log.d(TAG, "兑奖");
				toNextActivity();
			}
		});
		
		// Tapping the image opens the details if the image loaded; otherwise it retries the load.
		giftImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageSucess) {
					toNextActivity();
				} else {
					reloadImage();
				}
			}
		});
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toNextActivity();
			}
		};
		// A click anywhere else on the item also opens the details.
		setOnClickListener(listener); 
	}
	
	private void toNextActivity() {
		Log.d(TAG, "详细");
		// The countdown is brought up to date first, so the remainTime extra is current.
		refreshTime();
		Intent intent = new Intent(mContext, GiftInfoActivity.class);
		intent.putExtra("pid", this.item.getId());
		intent.putExtra("excid", this.item.getExcid());
		intent.putExtra("tp", this.item.getTp());
		// Always 1, whatever is in the type field.
		intent.putExtra("type", 1);
		intent.putExtra("remainTime", this.item.getRemainTime());
		mContext.startActivity(intent);
	}
	
	public boolean isImageSucess() {
		return imageSucess;
	}
	
	/**
	 * The time of the last countdown step, so the owner can see how long ago the countdown last
	 * moved.
	 */
	public long getLastComputeTime() {
		return lastTime;
	}
}
