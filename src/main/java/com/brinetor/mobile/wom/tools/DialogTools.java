package com.brinetor.mobile.wom.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

/****
 *
 * 封装dialog方法
 *
 */
public class DialogTools {
	private static AlertDialog dialog;
	private static Button cancel;
	private static TextView wlan_up_progress_tv;

	/**
	 * 显示奖励对话框
	 */
	public static void showRewardDialog(Context context, String title, String content,
			Activity act) {
			if(act == null || !act.isFinishing()){
				LayoutInflater inflater = LayoutInflater.from(context);
				View reward_view = inflater.inflate(R.layout.wom_reward_dialog,null);
				final Dialog mDialog = new Dialog(context);
				reward_view.setPadding(32, 0, 32, 0);
				mDialog.show();
				mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				mDialog.setContentView(reward_view);
				TextView top_title = (TextView) reward_view.findViewById(R.id.dialog_top_title);
				top_title.getPaint().setFakeBoldText(true);
				TextView wom_reward_content = (TextView) reward_view.findViewById(R.id.wom_reward_content);
				top_title.setText(title);
				wom_reward_content.setText(content);
				Button wom_ok = (Button) reward_view.findViewById(R.id.wom_ok);
				wom_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
		
		
	}
	
	/**
	 * 显示加载对话框
	 */
	public static void showDialog(Context context, String msg,
			boolean isCanCal, Activity act) {
		showDialog(context, msg, isCanCal, act, true);
	}

	/**
	 * 显示加载对话框
	 */
	public static void showDialog(final Context context, String msg,
			final boolean isCanCal,  Activity act, boolean isNeedCancle) {
		//防止弹2次框
		dismissDialog(act);
		//防止崩溃
		if(act == null||!act.isFinishing()){
			if(StringUtils.isEmpty(msg)){
				msg ="正在加载...";
			}else if("发送".equals(msg)){
				msg ="正在发送...";
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			View progress_dialog_view = inflater.inflate(R.layout.wlan_up_speed_progress_dialog,null);
			wlan_up_progress_tv = (TextView) progress_dialog_view.findViewById(R.id.wlan_up_progress_tv);
			wlan_up_progress_tv.setText(msg);
			cancel = (Button) progress_dialog_view.findViewById(R.id.dialog_cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ThreadMonitorTools.getSingleInstance().stopThread();
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			});
			if(!isNeedCancle){
				View line = progress_dialog_view.findViewById(R.id.dialog_line);
				line.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			dialog = builder.create();
			dialog.show();
			dialog.setCancelable(isCanCal);
			dialog.setCanceledOnTouchOutside(false);
			progress_dialog_view.setPadding(32, 0, 32, 0);
			Window window = dialog.getWindow();
			window.setContentView(progress_dialog_view);
		}
		
	}

	public static void dismissDialog(Activity act){
		//防止崩溃
		if(act == null || !act.isFinishing()){
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
			} catch (Exception e) {

			}
		}
	}
}
