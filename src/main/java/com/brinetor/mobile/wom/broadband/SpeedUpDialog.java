/*
 * Lets the user pick a broadband speed-up duration in whole hours and reports it, with the
 * resulting end time, through SpeedDialogCallBack. Each constructor calls show(), which runs
 * onCreate; setData then starts a thread that fetches the status, parses it into BroadStateModel,
 * sets currentTimes and a default progress, and sends SUCCESS or ERROR to the handler. SUCCESS
 * reads the maximum hours and calls showView; after that, the seek bar and the minus and plus
 * buttons change the hour count. The caller's code and endTimes are read only in the SUCCESS
 * branch, in showView and on the OK click.
 */
package com.brinetor.mobile.wom.broadband;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.MetaDataUtils;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class SpeedUpDialog extends AlertDialog implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
	
	protected static final String TAG = "SpeedUpDialog";
	private Context mContext;
	private LinearLayout contentLayout;
	private TextView useTimeShow;
	private TextView timeData;
	private ImageView reduce;
	private ImageView add;
	private Button confirm;
	private Button cancel;
	private SpeedDialogCallBack callBack;
	private ProgressBar progressBar;

	/**
	 * Selected hour count. It starts at 2 and is replaced by the end-time difference when the
	 * status carries an end time; onStopTrackingTouch, reduce and add keep it in step with the UI.
	 */
	private int progress = 2;
	private int maxPro = 0;
	private SeekBar seekBar;
	private TextView speedUpTimeShow;
	private TextView endTimeShow;
	private BroadStateModel model =null;
	/**
	 * Base instant in milliseconds for every end-time calculation: the server's "st" time when
	 * present, otherwise the device clock.
	 */
	private long currentTimes=0L;
	/**
	 * Set by any manual change; together with code 1 it decides whether OK reports the choice.
	 */
	private boolean isAlterTime=false;
	private int code;
	private static final int SUCCESS = 1;
	private static final int ERROR = -1;
	private String endTimes;
	
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				dismiss();
				ToastFactory.getToast(mContext, "网络连接失败，请稍后重试！", true).show();
				break;
			case SUCCESS:
				
				if(model != null){
					maxPro = StringUtils.String2Int(model.getMaxSpeedTime());
					showView();
					// After showView has filled the dialog, a state code of 2 or 0 while the
					// caller's code is 1 closes it again and asks the user to log in again or
					// retry.
					if((model.getBroadStateCode() == 2 || model.getBroadStateCode() == 0) && code == 1){
							dismiss();
							ToastFactory.getToast(mContext, "请重新登录或稍后重试", true).show();
					}
				}else{
					dismiss();
					ToastFactory.getToast(mContext, "服务器连接失败，请稍后重试！", true).show();
				}
				break;
			}
		}
	};
	
	protected SpeedUpDialog(Context context){
		super(context, R.style.my_dialog_theme);
		this.mContext = context;
		show();
	}

	public SpeedUpDialog(Context context, int theme) {
		super(context, theme);
		this.mContext =context;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(mContext).inflate( R.layout.broad_speed_time_dialog, null);
		view.setPadding(32, 0, 32, 0);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initComponents();
		addListener();
		setData();
	}
	
	 private void initComponents() {
		 contentLayout = (LinearLayout) findViewById(R.id.content);
		 useTimeShow = (TextView) findViewById(R.id.dialog_right);
		 timeData = (TextView) findViewById(R.id.dialog_content);
		 reduce = (ImageView) findViewById(R.id.progress_reduce);
		 add = (ImageView) findViewById(R.id.progress_add);
		 seekBar = (SeekBar)findViewById(R.id.seek_Bar);
		 speedUpTimeShow = (TextView)findViewById(R.id.speedUp_time_show);
		 endTimeShow = (TextView)findViewById(R.id.end_time_show);
		 confirm = (Button) findViewById(R.id.dialog_ok);
		 cancel = (Button) findViewById(R.id.dialog_cancel);
		 progressBar = (ProgressBar)findViewById(R.id.progress_show);
	 }
	 
	 private void addListener() {
		seekBar.setOnSeekBarChangeListener(this);
		reduce.setOnClickListener(this);
		add.setOnClickListener(this);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	 
	private void setData(){
		
		contentLayout.setVisibility(View.INVISIBLE);
		useTimeShow.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					JSONObject jo = HttpConnectedTools.broadCastSpeedStates(mContext);
				
					//模型
					model = MetaDataUtils.getBroadStateModel(jo.toString());
					//把当前时间（以服务器返回的时间为准）赋值给currentTimes
					if(!StringUtils.isEmpty(jo.optString("st"))){
						currentTimes = StringUtils.strConvertDate(jo.optString("st"), "yyyy-MM-dd HH:mm:ss").getTime();
					}else{
						currentTimes = System.currentTimeMillis();
					}
					//把时间差取为默认提速时间
					if(!StringUtils.isEmpty(model.getEndTime())){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					long millionSeconds = sdf.parse(model.getEndTime()).getTime();
					// Whole hours between the end time and the base, truncated. An end time 3 h 40
					// min after currentTimes gives 3; an end time at or before it gives 1.
					int hourDiff = (int)(millionSeconds - currentTimes)/3600000;
					progress = hourDiff<=0?1:hourDiff;
					}
					handler.sendEmptyMessage(SUCCESS);
					
				}catch(Exception e){
					e.printStackTrace();
					// Any failure, including a missing status or an unparsable date, closes the
					// dialog through ERROR with a network toast.
					handler.sendEmptyMessage(ERROR);
				}
				
			}
		}).start();
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.progress_reduce:
			reduce();
			break;
		case R.id.progress_add:
			add();
			break;
		case R.id.dialog_ok:
			dismiss();
			// OK reports the choice only when the user changed the hours or the caller's code is
			// 1; callBack must be set by then for the call to succeed.
			if((isAlterTime||code == 1)){
				callBack.onClickOk(progress,calEndTime(progress),code);
			}
			break;
		case R.id.dialog_cancel:
			dismiss();
			break;
		}
	}
	
	private void reduce(){
		isAlterTime = true;
		progress --;
    	// Clamps to at least 1 hour, then calls onProgressChanged directly to refresh the seek bar
    	// and the labels.
    	if (progress < 1){
			progress = 1;
		}
    	timeData.setText(String.valueOf(progress));
    	onProgressChanged(seekBar,progress,true);
	}
	
	private void add(){
		isAlterTime = true;
		progress ++;
		if (progress > seekBar.getMax()){
			progress = seekBar.getMax();
		}
		timeData.setText(String.valueOf(progress));
		onProgressChanged(seekBar,progress,true);
	}
	
	public void showView(){
		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		useTimeShow.setVisibility(View.VISIBLE);
		// With fewer than 2 hours available, the preset is replaced by maxPro, so 1 available hour
		// gives progress 1.
		if(maxPro<2){
			progress=maxPro;
		}
		useTimeShow.setText("可用"+maxPro+"小时");
		// The seek bar limit drops to maxPro only below 24; at 24 or more it keeps the layout's
		// maximum.
		if(maxPro<24){
			seekBar.setMax(maxPro);
		}
		// Status code 2 with no scheduled stop starts at the full maximum and, below, shows a
		// no-stop message instead of an end time.
		if(!model.isSubscribeSpeed() && model.getBroadStateCode() == 2){
			progress = seekBar.getMax();
		}
		seekBar.setProgress(progress);
		timeData.setText(progress+"");
		speedUpTimeShow.setText("本次提速时间："+progress+"小时");
		if(!model.isSubscribeSpeed() && model.getBroadStateCode() == 2){
			endTimeShow.setText("您当前尚未预约停止提速");
		}else{
			endTimeShow.setText("将在"+calEndTime(progress)+"停止提速");
		}
		if(code == 2 && !StringUtils.isEmpty(endTimes)){
			endTimeShow.setText("将在"+endTimes+"停止提速");
		}
	}
	
	/**
	 * 根据小时计算结束时间
	 */
	private String calEndTime(int hours){
		// Example: 3 hours is 10,800,000 ms, which is added to currentTimes and formatted to the
		// minute.
		long sumHoursTimes= hours*60*60*1000;
		long endTime = currentTimes + sumHoursTimes;
		String endTimeStr = StringUtils.now4Timestamp("yyyy-MM-dd HH:mm", endTime);
		
		return endTimeStr;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

		// The parameter shadows the field, so this clamps only the shown value: a drag to 0
		// displays 1, and the field itself is updated in onStopTrackingTouch.
		if (progress < 1){
			progress = 1;
		}
		seekBar.setProgress(progress);
		timeData.setText(progress +"");
		speedUpTimeShow.setText("本次提速时间："+progress+"小时");
		endTimeShow.setText("将在"+calEndTime(progress)+"停止提速");
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isAlterTime = true;
		progress = seekBar.getProgress();
	}

	public SpeedDialogCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(SpeedDialogCallBack callBack) {
		this.callBack = callBack;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getEndTimes() {
		return endTimes;
	}

	public void setEndTimes(String endTimes) {
		this.endTimes = endTimes;
	}

	public interface SpeedDialogCallBack{
		public void onClickOk(int hour,String endTime,int code);
	}
}
