/*
 * Shows a WLAN login state, the saved account name and the minutes used in HH:MM form inside a
 * ButtonScroller. wlanTimeUtils starts a Timer that reads a session start time from shared
 * preferences and refreshes the display once a minute. disConnWlan stops the timer and, when
 * asked, clears the stored session. The timer and task fields are shared between the two methods
 * and serve as the "already counting" marker.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MainWlanItemView extends LinearLayout {
	private static final String TAG = "MainWlanItemView";
	private ButtonScroller scrollerView;
	private TextView log;
	private TextView wlan;
	private TextView wt;
	
	private int i = 0;
	
	
	//计数器
	private Timer timer = null;
	//计时器任务
	private TimerTask task = null;
	//已使用分钟数
	private int time = 0;
	
	public MainWlanItemView(Context context) {
		super(context);
		init();
	}
	
	public MainWlanItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater infater = (LayoutInflater)getContext().getSystemService(infService);
		infater.inflate(R.layout.main_custon_wlan_item, this, true);
		
		scrollerView = (ButtonScroller)findViewById(R.id.scroller_view);
		log = (TextView)findViewById(R.id.main_wlan_logined);
		wlan = (TextView)findViewById(R.id.main_wlan_acc);
		wt = (TextView)findViewById(R.id.main_wlan_time);
	}
	
	public void setData(int sunTime, String str) {
		setData(sunTime, str,true);
	}

	private void setData(int sunTime, String str,boolean bool) {
		// Splits the minute count into digit pairs; for example, 125 gives hour 2 and minute 5,
		// which are shown as "02:05".
		int tmpHour = sunTime/60;
		
		int wlanHour1 = tmpHour/10;
		int wlanHour2 = tmpHour%10;
		int tmpMintue = sunTime % 60;
		int wlanMintue1 = tmpMintue/10;
		int wlanMintue2 = tmpMintue % 10;
		
		// The account name comes from the shared preference "username" and is empty when that
		// preference is not set.
		String wlanVal = SharedPreferencesUtil.getString(getContext(), "username", "");
		String wtVal = "已使用  " + wlanHour1 + wlanHour2 + ":" + wlanMintue1 + wlanMintue2;
		
		log.setText(str);
		wlan.setText(wlanVal);
		wt.setText(wtVal);
		
		MLog.d(TAG, "当前刷新了一次首页翻版wlansunTime是" + sunTime + "状态是" + str);
		// disConnWlan passes false so the text changes without moving the scroller.
		if(bool){
			scrollerView.setToScreen(1);
		}
	}
	
	public void setScrollerView(){
		i = i==0?1:0;
		scrollerView.setToScreen(i);
	}
	public void setScrollerView(int i){
		this.i = i;
		scrollerView.setToScreen(i);
	}
	
	public void setScreenView(int i){
		this.i = i;
		scrollerView.setToScreen(i,1);
	}

	
	public void wlanTimeUtils(){
		// Having both the timer and the task set means counting has already started, so a second
		// call does nothing.
		if(timer != null && task != null){
			MLog.d(TAG, "当前MainActivity已经在计时了，无需重复计时");
		}else{
		long connStartTime = SharedPreferencesUtil.getLong(getContext(), "wlanConnStartTime", 0);
		long interval = System.currentTimeMillis() - connStartTime;
		
		MLog.d(TAG, "计时页面中的时间差是" + interval + "-------------" + "开始时间是" + connStartTime);
		// A zero start time means no session is stored: the current time becomes the start, the
		// end is reset, and counting begins at 0.
		if(connStartTime == 0){
			SharedPreferencesUtil.putLong(getContext(), "wlanConnStartTime", System.currentTimeMillis());
			SharedPreferencesUtil.putLong(getContext(), "wlanConnEndTime", 0);
			time = 0;
		}else{
			// Elapsed whole minutes since the stored start; a start time in the future makes this
			// negative, and time then keeps its current value.
			if(interval / (60 * 1000) >= 0){
				time =  (int) (interval / (60 * 1000));
			    @SuppressWarnings("unused")
				long second = (int) (interval % (60 * 1000));
			}
		}
		
		timer = new Timer();
		task = new TimerTask(){
			@Override
			public void run() {
				// Runs on the Timer thread, so the display update is posted to the view's thread.
				// After 24 hours it resets time to 0, restarts the stored start time and skips
				// that tick's update.
				if(time < 24 * 60){
					post(new Runnable(){
						@Override
						public void run() {
							setData(time, "已登录");
						}
					});
					time++;
				}else{
					time = 0;
					SharedPreferencesUtil.putLong(getContext(), "wlanConnStartTime", System.currentTimeMillis());
				}
			}
		};
		// The first tick runs at once and later ticks follow every 60 seconds.
		timer.scheduleAtFixedRate(task, 0, 60 * 1000);
		}
	}
	
	public void disConnWlan(boolean bool){
		// The fields are set back to null so that a later wlanTimeUtils call can start a new
		// timer.
		if(timer != null && task != null){
			timer.cancel();
			timer = null;
			task.cancel();
			task = null;
		}
		
		// The display shows 0 minutes logged out, the end time is saved, and the start is zeroed
		// so the next session counts from the beginning.
		if(bool){
			setData(0, "未登录",false);
			SharedPreferencesUtil.putLong(getContext(), "wlanConnEndTime",System.currentTimeMillis());
			SharedPreferencesUtil.putLong(getContext(), "wlanConnStartTime", 0);
		}
	}
}
